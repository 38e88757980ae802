package com.mirevio.mobcam.mmedia;

import static org.junit.Assert.assertEquals;

import com.android.grafika.VideoEncoderCore;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The adaptive bitrate rule: six net queue rises step down, six net non-rises step up, within 192000-1920000. */
@RunWith(RobolectricTestRunner.class)
public class BitrateControlTaskTest {

    private int queue;

    private final IMediaMuxer muxer = new IMediaMuxer() {
        public boolean open(String url) {
            return true;
        }

        public boolean isConnected() {
            return true;
        }

        public void stopMuxer() {
        }

        public void setStatusChangedListener(OnMuxerStatusChanged listener) {
        }

        public int getVideoFrameCountInQueue() {
            return queue;
        }
    };

    /** Runs six ticks with the queue growing by {@code growth} each, and answers the bitrate after them. */
    private int ticks(BitrateControlTask task, VideoEncoderCore encoder, int growth) {
        for (int i = 0; i < 6; i++) {
            queue += growth;
            task.run();
        }
        return encoder.getBitrate();
    }

    @Test
    public void bitrateFollowsTheQueueWithinItsBounds() throws Exception {
        VideoEncoderCore encoder = new VideoEncoderCore(720, 1280, 960000, muxer, null);
        BitrateControlTask task = new BitrateControlTask(muxer, encoder);
        assertEquals(576000, ticks(task, encoder, 1));
        assertEquals(192000, ticks(task, encoder, 1));
        assertEquals(576000, ticks(task, encoder, 0));
        assertEquals(192000, ticks(task, encoder, 1)); // congestion lowers it again after a visit to the minimum
        for (int i = 0; i < 4; i++) {
            ticks(task, encoder, 0);
        }
        assertEquals(1728000, encoder.getBitrate());
        assertEquals(1920000, ticks(task, encoder, 0)); // capped at the maximum
        assertEquals(1920000, ticks(task, encoder, 0));
        for (int i = 0; i < 4; i++) {
            ticks(task, encoder, 1);
        }
        assertEquals(384000, encoder.getBitrate());
        assertEquals(192000, ticks(task, encoder, 1)); // floored at the minimum
    }
}
