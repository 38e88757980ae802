// Stand-in for grafika's gles.WindowSurface (unserved sample code): reports the display's size, makes no EGL calls.
package com.android.grafika.gles;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;

public class WindowSurface extends EglSurfaceBase {

    private Surface mSurface;
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore, displayMetrics().widthPixels, displayMetrics().heightPixels);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    private static DisplayMetrics displayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public void release() {
        releaseEglSurface();
        if (mSurface != null && mReleaseSurface) {
            mSurface.release();
        }
        mSurface = null;
    }
}
