/*
 * Wraps one ChatroomPresenceActivityData; string concatenation prints a null wrapped value as
 * "null".
 */
package com.mirevio.mirevio.chat.dto.presence;

@Deprecated
public class ChatroomPresenceActivity {

    public ChatroomPresenceActivityData chatroomPresenceActivity;

    @Override
    public String toString() {
        return "{ chatroomPresenceActivityData : " + chatroomPresenceActivity + " }";
    }
}
