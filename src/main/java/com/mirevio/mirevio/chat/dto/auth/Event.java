package com.mirevio.mirevio.chat.dto.auth;

/**
 * The event a membership change was recorded as.
 */
public class Event {
    public String eventId;
}
