// Stand-in for the antmedia broadcaster's encoder.AudioHandler (unserved SDK source module): no MediaCodec; each
// recorded buffer is counted as an encoded frame and handed to the muxer; mute is a flag a test can read.
package io.antmedia.android.broadcaster.encoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

public class AudioHandler extends Handler {

    public static final int RECORD_AUDIO = 0;
    public static final int END_OF_STREAM = 2;

    private static volatile AudioHandler sLatest;

    private volatile IMediaMuxer mMuxer;
    private volatile int mSampleRate;
    private volatile int mBitrate;
    private volatile boolean mMuted;
    private volatile boolean mEncoding;
    private volatile long mFrameCount;

    public AudioHandler(Looper looper) {
        super(looper);
        sLatest = this;
    }

    /** The handler made last, for tests (the broadcaster drops its own reference on stop). */
    public static AudioHandler latest() {
        return sLatest;
    }

    public boolean startAudioEncoder(IMediaMuxer muxer, int sampleRate, int bufferSize, int bitrate) {
        mMuxer = muxer;
        mSampleRate = sampleRate;
        mBitrate = bitrate;
        mEncoding = true;
        return true;
    }

    public void mute() {
        mMuted = true;
    }

    public void unmute() {
        mMuted = false;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public boolean isEncoding() {
        return mEncoding;
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RECORD_AUDIO:
                if (mEncoding) {
                    mFrameCount++;
                    mMuxer.writeAudio();
                }
                break;
            case END_OF_STREAM:
                mEncoding = false;
                mMuxer = null;
                break;
            default:
                break;
        }
    }
}
