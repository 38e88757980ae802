package com.mirevio.mirevio.common;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;

public class Utils {
    private Utils() {
    }

    /**
     * The dimension resource in whole pixels for the context's display.
     */
    public static int fromDimension(@NonNull Context context, @DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
