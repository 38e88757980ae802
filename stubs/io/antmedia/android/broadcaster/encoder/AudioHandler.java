// Stand-in for the antmedia broadcaster's encoder.AudioHandler (unserved SDK source module): a device part, so there
// is no MediaCodec and no audio is encoded; mute is a flag a test can read.
package io.antmedia.android.broadcaster.encoder;

import android.os.Handler;
import android.os.Looper;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

public class AudioHandler extends Handler {

    private static volatile AudioHandler sLatest;

    private volatile boolean mMuted;

    public AudioHandler(Looper looper) {
        super(looper);
        sLatest = this;
    }

    /** The handler made last, for tests (the broadcaster drops its own reference on stop). */
    public static AudioHandler latest() {
        return sLatest;
    }

    public boolean startAudioEncoder(IMediaMuxer muxer, int sampleRate, int bufferSize, int bitrate) {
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
    }
}
