package com.mirevio.mirevio.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

public class UIUtils {
    private UIUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's window. A null activity (a detached fragment's
     * getActivity()) does nothing.
     */
    public static void hideVirtualKeyboard(@Nullable Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tints both the indeterminate and the progress drawable of the bar with the given colour.
     */
    public static void colorizeProgress(@NonNull ProgressBar progressBar, @ColorInt int color) {
        tint(progressBar.getIndeterminateDrawable(), color);
        tint(progressBar.getProgressDrawable(), color);
    }

    private static void tint(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
