/*
 * Wraps ChatroomMessageActivityData under a type string. toString calls the wrapped object's
 * toString directly, so chatroomMessageActivity must be set before printing.
 */
package com.mirevio.mirevio.chat.dto.message.array;

@Deprecated
public class ChatroomMessageActivity {

    public String chatroomMessageActivityType;
    public ChatroomMessageActivityData chatroomMessageActivity;

    @Override
    public String toString() {
        return "{ chatroomMessageActivityType : " + chatroomMessageActivityType +
                ", chatroomMessageActivityData : " + chatroomMessageActivity.toString() + " }";
    }
}
