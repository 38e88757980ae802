// Stand-in for the antmedia broadcaster's AudioRecorderThread (unserved SDK source module): a device part, so there is
// no AudioRecord and nothing is recorded; the thread only starts and stops as the broadcaster asks.
package io.antmedia.android.broadcaster;

import io.antmedia.android.broadcaster.encoder.AudioHandler;

public class AudioRecorderThread extends Thread {

    public AudioRecorderThread(int sampleRate, long recordStartTime, AudioHandler audioHandler) {
        super("AudioRecorderThread");
    }

    public void stopAudioRecording() {
        interrupt();
    }
}
