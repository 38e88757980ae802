/*
 * Supplies ChatService instances to Dagger by holding one provider for each constructor argument;
 * create() is a static shortcut to the constructor that stores them.
 */
package com.mirevio.mirevio.chat.data;

import com.mirevio.mirevio.data.api.ChatApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChatService_Factory implements Factory<ChatService> {
  private final Provider<ChatApi> chatApiProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public ChatService_Factory(
      Provider<ChatApi> chatApiProvider, Provider<OkHttpClient> httpClientProvider) {
    this.chatApiProvider = chatApiProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChatService get() {
    // Builds a new ChatService on each call; whether the ChatApi and OkHttpClient are shared
    // depends on how those providers were bound.
    return new ChatService(chatApiProvider.get(), httpClientProvider.get());
  }

  public static ChatService_Factory create(
      Provider<ChatApi> chatApiProvider, Provider<OkHttpClient> httpClientProvider) {
    return new ChatService_Factory(chatApiProvider, httpClientProvider);
  }
}
