// Stand-in for grafika's gles.Texture2dProgram (unserved sample code): no shaders; texture objects get fresh ids.
package com.android.grafika.gles;

import java.util.concurrent.atomic.AtomicInteger;

public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private static final AtomicInteger sTextureIds = new AtomicInteger();

    private final ProgramType mProgramType;
    private boolean mReleased;

    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
    }

    public int createTextureObject() {
        return sTextureIds.incrementAndGet();
    }

    public void release() {
        mReleased = true;
    }

    @Override
    public String toString() {
        return "[Texture2dProgram " + mProgramType + (mReleased ? " released]" : "]");
    }
}
