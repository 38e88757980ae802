package com.mirevio.mirevio.data.model;

import com.mirevio.mirevio.social.Platform;

/**
 * Error body of a refused stageBroadcast call: the platform that refused and why,
 * e.g. {@code {"platform":"google","errorType":"WAIT_PERIOD"}}.
 */
public class StagedBroadcastError {

    public Platform platform;
    public ErrorType errorType;

    public enum ErrorType {
        WAIT_PERIOD,
        STREAMING_NOT_ENABLED,
        TOKEN_EXPIRED,
        UNKNOWN
    }
}
