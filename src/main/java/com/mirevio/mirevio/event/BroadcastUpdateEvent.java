/*
 * Wraps one Broadcast, set at construction and never reassigned, for posting as an event; getData
 * returns that same reference.
 */
package com.mirevio.mirevio.event;

import com.mirevio.mirevio.network.dto.broadcast.Broadcast;

/**
 * A newer state of a broadcast.
 */
public class BroadcastUpdateEvent {
    private final Broadcast data;

    public BroadcastUpdateEvent(Broadcast data) {
        this.data = data;
    }

    public Broadcast getData() {
        return data;
    }
}
