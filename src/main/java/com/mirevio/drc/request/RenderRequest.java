/*
 * with() parses extras and returns the request whose into() draws them.
 */
package com.mirevio.drc.request;

import android.widget.FrameLayout;

public interface RenderRequest
{
    RenderRequest with(String extras);
    void into(FrameLayout frameLayout);
}
