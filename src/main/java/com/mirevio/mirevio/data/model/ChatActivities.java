package com.mirevio.mirevio.data.model;

import java.util.List;
import java.util.Map;

/**
 * A page of chatroom activities, newest first, with the hydrations of the users they name.
 */
public class ChatActivities {
    public List<ChatActivity> entries;
    public Map<String, Hydration> hydrations;
}
