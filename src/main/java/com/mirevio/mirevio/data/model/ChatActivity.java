package com.mirevio.mirevio.data.model;

import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.chat.dto.presence.UserPresence;

/**
 * One entry of a chatroom listing: a message activity in message listings, a presence activity in
 * presence listings. Same JSON shape as the pubsub articles.
 */
public class ChatActivity {

    @SerializedName("chatroomActivityData")
    public Data data;

    public static class Data {
        @SerializedName("chatroomMessageActivity")
        public MessageActivity messageActivity;
        @SerializedName("chatroomPresenceActivity")
        public PresenceActivity presenceActivity;
    }

    public static class PresenceActivity {
        @SerializedName("chatroomPresenceActivityData")
        public UserPresence data;
    }
}
