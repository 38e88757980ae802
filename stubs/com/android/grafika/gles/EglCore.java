// Stand-in for grafika's gles.EglCore (unserved sample code): no EGL display or context, only its lifecycle.
package com.android.grafika.gles;

import android.opengl.EGLContext;

public final class EglCore {

    private final int mFlags;
    private volatile boolean mReleased;

    public EglCore(EGLContext sharedContext, int flags) {
        mFlags = flags;
    }

    public void makeNothingCurrent() {
        if (mReleased) {
            throw new IllegalStateException("EglCore released");
        }
    }

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    @Override
    public String toString() {
        return "[EglCore flags=" + mFlags + (mReleased ? " released]" : "]");
    }
}
