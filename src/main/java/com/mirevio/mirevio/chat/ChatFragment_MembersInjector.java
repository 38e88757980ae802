/*
 * Dagger injector for ChatFragment: it keeps the Provider<Chatroom> it was built with and, in
 * injectMembers, writes that provider into the fragment's mChatroomProvider field.
 */
package com.mirevio.mirevio.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<Chatroom> mChatroomProvider;

  public ChatFragment_MembersInjector(Provider<Chatroom> mChatroomProvider) {
    this.mChatroomProvider = mChatroomProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<Chatroom> mChatroomProvider) {
    return new ChatFragment_MembersInjector(mChatroomProvider);

  }

  @Override
  public void injectMembers(ChatFragment instance) {
    injectMChatroomProvider(instance, mChatroomProvider);
  }

  /**
   * The provider itself is assigned, so the fragment obtains a Chatroom only when it calls get on
   * it.
   */
  public static void injectMChatroomProvider(ChatFragment instance,
      Provider<Chatroom> mChatroomProvider) {
    instance.mChatroomProvider = mChatroomProvider;
  }
}
