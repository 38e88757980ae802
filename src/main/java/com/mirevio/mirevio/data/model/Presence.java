package com.mirevio.mirevio.data.model;

/**
 * A user's presence in a chatroom, as returned when joining or leaving it.
 */
public class Presence {
    public String userId;
    public String chatroomId;

    @Override
    public String toString() {
        return "{ userId: " + userId + ", chatroomId: " + chatroomId + " }";
    }
}
