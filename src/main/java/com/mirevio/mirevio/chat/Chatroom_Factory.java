/*
 * Builds Chatroom instances for Dagger injection. Each get call takes a ChatRepository and a
 * ChatroomEventAggregator from its providers and passes them to the Chatroom constructor.
 */
package com.mirevio.mirevio.chat;

import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator;
import com.mirevio.mirevio.chat.data.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Chatroom_Factory implements Factory<Chatroom> {
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<ChatroomEventAggregator> eventAggregatorProvider;

    public Chatroom_Factory(Provider<ChatRepository> chatRepositoryProvider, Provider<ChatroomEventAggregator> eventAggregatorProvider) {
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.eventAggregatorProvider = eventAggregatorProvider;
    }

    /**
     * Builds a new Chatroom on every call; the scope of each provider decides whether its
     * dependency is shared between rooms.
     */
    @Override
    public Chatroom get() {
        return new Chatroom(chatRepositoryProvider.get(), eventAggregatorProvider.get());
    }

    /**
     * A static shorthand for the constructor.
     */
    public static Chatroom_Factory create(Provider<ChatRepository> chatRepositoryProvider, Provider<ChatroomEventAggregator> eventAggregatorProvider) {
        return new Chatroom_Factory(chatRepositoryProvider, eventAggregatorProvider);
    }
}
