// Stand-in for the antmedia broadcaster's AudioRecorderThread (unserved SDK source module): no AudioRecord; it
// produces silent buffers at the sample rate's pace of SystemClock time and sends them to the audio handler.
package io.antmedia.android.broadcaster;

import android.os.SystemClock;

import io.antmedia.android.broadcaster.encoder.AudioHandler;

public class AudioRecorderThread extends Thread {

    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int MAX_FRAMES_PER_READ = 44;

    private final int mSampleRate;
    private final long mRecordStartTime;
    private final AudioHandler mAudioHandler;
    private volatile boolean mRecording = true;

    public AudioRecorderThread(int sampleRate, long recordStartTime, AudioHandler audioHandler) {
        super("AudioRecorderThread");
        mSampleRate = sampleRate;
        mRecordStartTime = recordStartTime;
        mAudioHandler = audioHandler;
    }

    @Override
    public void run() {
        long frameMillis = SAMPLES_PER_FRAME * 1000L / mSampleRate;
        int length = SAMPLES_PER_FRAME * 2;
        long startedAt = SystemClock.uptimeMillis();
        long framesDue = 0;
        while (mRecording) {
            try {
                Thread.sleep(frameMillis);
            } catch (InterruptedException e) {
                break;
            }
            // Buffers beyond one second's worth are dropped, as an overrun recorder would.
            long due = (SystemClock.uptimeMillis() - startedAt) / frameMillis;
            long frames = Math.min(due - framesDue, MAX_FRAMES_PER_READ);
            framesDue = due;
            for (; frames > 0 && mRecording; frames--) {
                int presentationTime = (int) (System.currentTimeMillis() - mRecordStartTime);
                mAudioHandler.sendMessage(mAudioHandler.obtainMessage(AudioHandler.RECORD_AUDIO,
                        length, presentationTime, new byte[length]));
            }
        }
    }

    public void stopAudioRecording() {
        mRecording = false;
        interrupt();
    }
}
