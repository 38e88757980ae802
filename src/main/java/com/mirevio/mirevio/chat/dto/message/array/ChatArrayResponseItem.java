/*
 * Pairs an activity type string with a payload of any type, printed together by toString.
 */
package com.mirevio.mirevio.chat.dto.message.array;

@Deprecated
public class ChatArrayResponseItem<T> {
    public String chatroomActivityType;
    public T chatroomActivityData;

    @Override
    public String toString() {
        return "{ chatroomActivityType : " + chatroomActivityType + ", chatroomActivityData : " + chatroomActivityData + " }";
    }
}
