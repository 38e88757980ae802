// Stand-in for grafika's gles.FullFrameRect (unserved sample code): keeps its program, draws nothing; release() releases it.
package com.android.grafika.gles;

public class FullFrameRect {

    private final Texture2dProgram mProgram;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    public void release(boolean doEglCleanup) {
        if (doEglCleanup) {
            mProgram.release();
        }
    }
}
