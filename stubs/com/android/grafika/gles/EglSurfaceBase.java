// Stand-in for grafika's gles.EglSurfaceBase (unserved sample code): a surface with a size and no EGL calls.
package com.android.grafika.gles;

public class EglSurfaceBase {

    protected final EglCore mEglCore;
    private final int mWidth;
    private final int mHeight;
    private volatile boolean mReleased;
    private long mPresentationTime;

    protected EglSurfaceBase(EglCore eglCore, int width, int height) {
        mEglCore = eglCore;
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void makeCurrent() {
        if (mReleased || mEglCore.isReleased()) {
            throw new IllegalStateException("makeCurrent on a released surface");
        }
    }

    public boolean swapBuffers() {
        return !mReleased && !mEglCore.isReleased();
    }

    public void setPresentationTime(long nsecs) {
        mPresentationTime = nsecs;
    }

    protected void releaseEglSurface() {
        mReleased = true;
    }
}
