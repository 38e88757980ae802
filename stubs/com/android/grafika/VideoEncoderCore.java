// Stand-in for grafika's VideoEncoderCore as changed to feed an RTMP muxer: no MediaCodec; each drained frame is
// counted and handed to the muxer.
package com.android.grafika;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

import java.io.File;
import java.io.IOException;

public class VideoEncoderCore {

    private static volatile VideoEncoderCore sLatest;

    private final int mWidth;
    private final int mHeight;
    private volatile int mBitrate;
    private final IMediaMuxer mMuxer;
    private final Surface mInputSurface;
    private volatile long mFrameCount;
    private volatile boolean mReleased;

    /**
     * @param outputFile a local copy of the stream; this stand-in writes none
     */
    public VideoEncoderCore(int width, int height, int bitRate, IMediaMuxer muxer, File outputFile)
            throws IOException {
        mWidth = width;
        mHeight = height;
        mBitrate = bitRate;
        mMuxer = muxer;
        mInputSurface = new Surface(new SurfaceTexture(false));
        sLatest = this;
    }

    /** The encoder made last, for tests. */
    public static VideoEncoderCore latest() {
        return sLatest;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    public boolean isReleased() {
        return mReleased;
    }

    void drainEncoder() {
        if (mReleased) {
            return;
        }
        mFrameCount++;
        if (mMuxer != null) {
            mMuxer.writeVideo();
        }
    }

    void release() {
        mReleased = true;
        mInputSurface.release();
    }
}
