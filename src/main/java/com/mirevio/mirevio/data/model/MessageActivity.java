package com.mirevio.mirevio.data.model;

import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;

/**
 * A message added to a chatroom, or an update (an edit or a moderation) of an earlier one with
 * the same messageId.
 */
public class MessageActivity {

    @SerializedName("chatroomMessageActivityType")
    public Type type;
    @SerializedName("chatroomMessageActivityData")
    public ChatMessage message;

    public enum Type {
        @SerializedName("Add")
        ADD,
        @SerializedName("Update")
        UPDATE
    }
}
