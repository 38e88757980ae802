package com.mirevio.mirevio.chat.dto.presence;

/**
 * A user entering or leaving a chatroom. A higher eventId is a newer event.
 */
public class UserPresence {
    public String userId;
    public long eventId;
    public boolean isEnterEvent;

    @Override
    public String toString() {
        return "{ userId: " + userId + ", eventId: " + eventId + ", isEnterEvent: " + isEnterEvent + " }";
    }
}
