package com.mirevio.mirevio.data.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A pubsub topic: its name and the data keys asked for. The chat topics are named
 * {@code <kind>/<chatroom id>}; the kind is the prefix that {@code Chatroom.handleArticle} routes by.
 */
public class Topic {

    private final String name;
    private final List<String> dataKeys;

    private Topic(String name, List<String> dataKeys) {
        this.name = name;
        this.dataKeys = dataKeys;
    }

    public static Topic create(String name, String... dataKeys) {
        return new Topic(name, dataKeys == null ? Collections.emptyList() : new ArrayList<>(Arrays.asList(dataKeys)));
    }

    public static Topic createChatMessageTopic(String chatroomId) {
        return create("message/" + chatroomId);
    }

    public static Topic createChatMembershipTopic(String chatroomId) {
        return create("membership/" + chatroomId);
    }

    public static Topic createChatPermissionTopic(String chatroomId) {
        return create("permission/" + chatroomId);
    }

    public static Topic createChatPresenceTopic(String chatroomId) {
        return create("presence/" + chatroomId);
    }

    /** Donations reach the owner as chat messages, so the topic is routed as one. */
    public static Topic createDonationTopic(String userObjevId) {
        return create("message/donation/" + userObjevId);
    }

    public String getName() {
        return name;
    }

    public List<String> getDataKeys() {
        return dataKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Topic)) return false;
        Topic topic = (Topic) o;
        return name.equals(topic.name) && dataKeys.equals(topic.dataKeys);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + dataKeys.hashCode();
    }
}
