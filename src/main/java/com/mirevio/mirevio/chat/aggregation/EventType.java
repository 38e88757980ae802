package com.mirevio.mirevio.chat.aggregation;

/**
 * How a list changed at a position; REFRESH means the whole list should be reloaded.
 */
public enum EventType {
    ADD, REMOVE, UPDATE, REFRESH
}
