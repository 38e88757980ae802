/*
 * A TimerTask that adapts the video encoder bitrate to how fast the muxer drains its video frame
 * queue. Each run compares the queued frame count with the count seen on the previous run. A
 * counter goes up when the queue grew and down otherwise. Once the counter passes plus or minus
 * FRAME_QUEUE_LIMIT, the bitrate steps by Constants.DIF_BITRATE within MIN_BITRATE and
 * MAX_BITRATE, and the counter resets. The two reached flags stop the counter from drifting toward
 * a limit that has already been hit.
 */
package com.mirevio.mobcam.mmedia;

import com.android.grafika.VideoEncoderCore;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.util.log.LogUtil;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

import java.util.TimerTask;

public class BitrateControlTask extends TimerTask {
    private static final String TAG = BitrateControlTask.class.getSimpleName();
    private static final int FRAME_QUEUE_LIMIT = 5;

    private boolean maxBitrateReached;
    private boolean minBitrateReached;
    private IMediaMuxer rtmpStreamer;
    private int previousFrameCount;
    private int frameQueueIncreased;
    VideoEncoderCore encoderCore;

    public BitrateControlTask(IMediaMuxer rtmpStreamer, VideoEncoderCore encoderCore) {
        this.rtmpStreamer = rtmpStreamer;
        this.encoderCore = encoderCore;
    }

    @Override
    public void run() {
        if (rtmpStreamer == null) {
            LogUtil.loge(TAG, "StreamAdaptation.rtmpStreamer is empty. Should be terminated");
            // Cancelling stops the timer from scheduling this task again.
            cancel();
            return;
        }
        int frameCount = rtmpStreamer.getVideoFrameCountInQueue();
        // At the minimum bitrate, queue growth is ignored and the counter can only fall, so no
        // further decreases are attempted. At the maximum, a steady or shrinking queue leaves the
        // counter unchanged instead of pushing for more increases.
        if (minBitrateReached || frameCount <= previousFrameCount) {
            if (!maxBitrateReached) {
                frameQueueIncreased--;
            }
        } else {
            frameQueueIncreased++;
        }

        LogUtil.logd(TAG, "StreamAdaptation.video frameCountInQueue: " + frameCount + "; frameQueueIncreased: " + frameQueueIncreased);

        previousFrameCount = frameCount;
        // For example, a counter at 5 plus one more queue growth gives 6 > 5, so the bitrate is
        // lowered one step and the counter restarts at 0.
        if (frameQueueIncreased > FRAME_QUEUE_LIMIT) {
            LogUtil.logd(TAG, "StreamAdaptation.decrease bitrate");
            maxBitrateReached = false;
            int bitrate = encoderCore.getBitrate();
            if (bitrate > Constants.MIN_BITRATE) {
                bitrate = Math.max(bitrate - Constants.DIF_BITRATE, Constants.MIN_BITRATE);
                encoderCore.setBitrate(bitrate);
            }
            minBitrateReached = bitrate <= Constants.MIN_BITRATE;
            frameQueueIncreased = 0;
        }
        // Symmetric case: six net non-growing runs give -6 < -5, so the bitrate is raised one step
        // and the minimum flag is cleared.
        if (frameQueueIncreased < -FRAME_QUEUE_LIMIT) {
            LogUtil.logd(TAG, "StreamAdaptation.increase bitrate");
            int bitrate = encoderCore.getBitrate();
            if (bitrate < Constants.MAX_BITRATE) {
                bitrate = Math.min(bitrate + Constants.DIF_BITRATE, Constants.MAX_BITRATE);
                encoderCore.setBitrate(bitrate);
            }
            maxBitrateReached = bitrate >= Constants.MAX_BITRATE;
            minBitrateReached = false;
            frameQueueIncreased = 0;
        }
    }
}
