package com.mirevio.mobcam.util.log;

import android.util.Log;

import java.util.Locale;

/**
 * Static logging helpers over {@link Log}. They only log and never throw, so they can sit in
 * error paths and be passed as error handlers ({@code LogUtil::loge}).
 */
public final class LogUtil {
    private static final String TAG = "Mobcam";
    private static final String NETWORK_TAG = "Network";

    private LogUtil() {
    }

    public static void logd(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logi(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void logv(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void logw(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * The only one-argument overload, so {@code LogUtil::loge} fits any Throwable consumer.
     */
    public static void loge(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void loge(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void loge(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void network(String tag, String request, Throwable throwable) {
        Log.e(NETWORK_TAG, tag + ": " + request, throwable);
    }

    public static void wtf(Throwable throwable) {
        Log.wtf(TAG, String.valueOf(throwable), throwable);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
