/*
 * Holds a list position and the kind of change made there. The fields are final, and they are
 * protected so that subclasses such as a membership change can read them directly.
 */
package com.mirevio.mirevio.chat.event;

import com.mirevio.mirevio.chat.aggregation.EventType;

/**
 * A change of a list at a position.
 */
public class ListUpdateEvent {
    protected final int position;
    protected final EventType eventType;

    public ListUpdateEvent(int position, EventType eventType) {
        this.position = position;
        this.eventType = eventType;
    }

    public int getPosition() {
        return position;
    }

    public EventType getEventType() {
        return eventType;
    }
}
