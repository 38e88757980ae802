package com.mirevio.mirevio.network.exception;

import java.io.IOException;

/**
 * Ends a call on purpose, without the caller treating it as a network fault to report.
 */
public class StopShipException extends IOException {

    public StopShipException(String message) {
        super(message);
    }
}
