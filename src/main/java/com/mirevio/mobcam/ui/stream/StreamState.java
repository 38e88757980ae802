package com.mirevio.mobcam.ui.stream;

/**
 * Broadcast phases on the stream screen, each described below.
 */
enum StreamState {
    /**
     * Stream is starting
     */
    STREAM_STARTING,
    /**
     * Going to cancel stream
     */
    STREAM_CANCELING,
    /**
     * Preview without recording
     */
    PREVIEW_STATE,
    /**
     * Recording
     * */
    LIVE_STATE,
}
