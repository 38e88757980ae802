/*
 * Holds constants that network classes share: a platform tag, the device model, a user agent, a
 * terms address and a client id. It also requires each subclass to implement cancelAll.
 */
package com.mirevio.mirevio.network;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Class to store common headers and parameters
 */
public abstract class BaseNetwork {
    public static final String PLATFORM = "android";
    public static final String DEVICE_MODEL;

    public static final String USER_AGENT;
    public static final String TOS_ADDRESS = "https://www.videoapp.example/pages/tos";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    static {
        USER_AGENT = buildUserAgent();
        DEVICE_MODEL = Build.MODEL;
    }

    public abstract void cancelAll();

    /**
     * Empty locale parts fall back to "xx" and "XX"; a locale of en-US gives "MCAndroid/<app
     * version>/en-US".
     */
    private static String buildUserAgent() {
        String userLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(userLanguage)) {
            userLanguage = "xx";
        }
        String userCountry = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(userCountry)) {
            userCountry = "XX";
        }
        String appVersion = "1.0.0.148";
        return String.format("MCAndroid/%s/%s-%s", appVersion, userLanguage, userCountry);
    }
}
