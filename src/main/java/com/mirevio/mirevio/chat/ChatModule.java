/*
 * Dagger module that binds ChatRepository to a ChatService built from the injected ChatApi and
 * OkHttpClient; the method has no scope annotation, so each request builds a new one.
 */
package com.mirevio.mirevio.chat;

import com.mirevio.mirevio.chat.data.ChatRepository;
import com.mirevio.mirevio.chat.data.ChatService;
import com.mirevio.mirevio.data.api.ChatApi;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

@Module
public class ChatModule {

  @Provides
  ChatRepository provideChatRepository(ChatApi chatApi, OkHttpClient httpClient) {
    return new ChatService(chatApi, httpClient);
  }

}
