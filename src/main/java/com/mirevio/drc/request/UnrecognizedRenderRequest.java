/*
 * Fallback request that ignores any extras and fills the container with an UnrecognizedView,
 * replacing earlier content.
 */
package com.mirevio.drc.request;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.mirevio.drc.view.UnrecognizedView;

public class UnrecognizedRenderRequest implements RenderRequest
{
    @Override
    public RenderRequest with(String extras)
    {
        return this;
    }

    @Override
    public void into(@NonNull FrameLayout frameLayout)
    {
        frameLayout.removeAllViews();
        frameLayout.addView(new UnrecognizedView(frameLayout.getContext()));
    }
}
