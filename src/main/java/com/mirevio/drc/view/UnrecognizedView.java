package com.mirevio.drc.view;

import android.content.Context;
import android.view.View;

/**
 * Placeholder for rich content of a type the renderer does not know: an empty view that takes no
 * room.
 */
public class UnrecognizedView extends View {

    public UnrecognizedView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
