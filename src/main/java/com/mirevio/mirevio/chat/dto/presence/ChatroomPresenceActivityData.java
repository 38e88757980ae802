/*
 * Pairs a UserPresence with a type string; toString prints the presence in braces first and
 * appends the type after them.
 */
package com.mirevio.mirevio.chat.dto.presence;

@Deprecated
public class ChatroomPresenceActivityData {

    public String chatroomPresenceActivityType;
    public UserPresence chatroomPresenceActivityData;

    @Override
    public String toString() {
        return "{" + chatroomPresenceActivityData + " }" + ", chatroomPresenceActivityType: " + chatroomPresenceActivityType;
    }
}
