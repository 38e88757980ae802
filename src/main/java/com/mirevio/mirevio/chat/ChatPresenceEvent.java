package com.mirevio.mirevio.chat;

import com.mirevio.mirevio.chat.dto.presence.UserPresence;

/**
 * The last known presence of a user: present or not, as of presence event eventId (0 when it
 * came from a bulk presence query rather than an event).
 */
public class ChatPresenceEvent {
    public final long eventId;
    public boolean isPresent;

    public ChatPresenceEvent(UserPresence presence, boolean isPresent) {
        this.eventId = presence.eventId;
        this.isPresent = isPresent;
    }

    public ChatPresenceEvent(boolean isPresent) {
        this.eventId = 0;
        this.isPresent = isPresent;
    }
}
