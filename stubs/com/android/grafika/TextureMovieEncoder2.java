// Stand-in for grafika's TextureMovieEncoder2 (unserved sample code): drains its encoder core on the caller's thread.
package com.android.grafika;

public class TextureMovieEncoder2 {

    private final VideoEncoderCore mVideoEncoder;

    public TextureMovieEncoder2(VideoEncoderCore encoderCore) {
        mVideoEncoder = encoderCore;
    }

    public void frameAvailableSoon() {
        mVideoEncoder.drainEncoder();
    }

    public void stopRecording() {
        mVideoEncoder.release();
    }
}
