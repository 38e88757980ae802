/*
 * Shared video output and UI timing values: a 720x1280 frame at 30 fps, bitrate bounds, and
 * delays. COUNTDOWN alone is not final, so it can be reassigned at runtime.
 */
package com.mirevio.mobcam.common;

public final class Constants {
    public static final String GROUP_ADDRESS = "239.255.255.250@2255";
    public static final int FRAME_RATE = 30;
    public static final int OUTPUT_WIDTH = 720;
    public static final int OUTPUT_HEIGHT = 1280;
    public static final int DIF_BITRATE = 384000;
    public static final int IFRAME_INTERVAL = 2;
    public static final int BANNER_FRAMES = 10;
    public static final int PIP_SIZE = 6;
    public static final int MAX_BITRATE = 1920000;
    public static final int MIN_BITRATE = 192000;
    public static final int MAX_AUDIO_BITRATE = 64000;
    public static long COUNTDOWN = 5000L;
    /**
     * ResizeAnimation uses this as its duration, in milliseconds.
     */
    public static final int ANIMATION_TIME = 300;
    public static final int UI_OPERATION_DELAY = 100;
}
