package com.mirevio.mirevio.event;

/**
 * A server notice that cannot be dismissed: the server has stopped answering this client.
 */
public class NonDismissibleEvent {
    public final String message;

    public NonDismissibleEvent(String message) {
        this.message = message;
    }
}
