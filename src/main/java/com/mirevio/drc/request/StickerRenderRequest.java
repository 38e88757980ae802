/*
 * Renders sticker extras like an image, but at a fixed size taken from dimension resources and
 * with the placeholder drawable shown while loading.
 */
package com.mirevio.drc.request;

import android.content.Context;
import android.widget.FrameLayout;

import com.mirevio.drc.R;

public class StickerRenderRequest extends ImageRenderRequest
{
    public StickerRenderRequest() { super(); }

    public StickerRenderRequest(boolean isDebuggable, boolean throwsExceptions)
    {
        super(isDebuggable, throwsExceptions);
    }

    @Override
    protected FrameLayout.LayoutParams buildLayoutParams(Context context)
    {
        // The image's own width and height are ignored.
        return new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.sticker_width),
                context.getResources().getDimensionPixelSize(R.dimen.sticker_height)
        );
    }

    @Override
    protected boolean shouldAnimate() { return true; }
}
