/*
 * Pairs a ChatMessage with a type string.
 */
package com.mirevio.mirevio.chat.dto.message.array;

import com.mirevio.mirevio.chat.dto.message.ChatMessage;

@Deprecated
public class ChatroomMessageActivityData {

    public String chatroomMessageActivityType;
    public ChatMessage chatroomMessageActivityData;

    @Override
    public String toString() {
        // Prints the message through ChatMessage.toString, which gives its Gson JSON, so the
        // message must be non-null here.
        return "{ chatroomMessageActivityData: " + chatroomMessageActivityData.toString() +
                ", chatroomMessageActivityType: " + chatroomMessageActivityType + " }";

    }
}
