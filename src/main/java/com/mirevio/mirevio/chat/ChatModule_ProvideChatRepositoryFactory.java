/*
 * Dagger factory for ChatRepository: each get call fetches a ChatApi and an OkHttpClient from its
 * providers, passes them to the module's provideChatRepository, and rejects a null result.
 */
package com.mirevio.mirevio.chat;

import com.mirevio.mirevio.chat.data.ChatRepository;
import com.mirevio.mirevio.data.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChatModule_ProvideChatRepositoryFactory implements Factory<ChatRepository> {
  private final ChatModule module;
  private final Provider<ChatApi> chatApiProvider;
  private final Provider<OkHttpClient> httpClientProvider;

  public ChatModule_ProvideChatRepositoryFactory(ChatModule module, Provider<ChatApi> chatApiProvider, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.chatApiProvider = chatApiProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public ChatRepository get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideChatRepository(chatApiProvider.get(), httpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatModule_ProvideChatRepositoryFactory create(ChatModule module, Provider<ChatApi> chatApiProvider, Provider<OkHttpClient> httpClientProvider) {
    return new ChatModule_ProvideChatRepositoryFactory(module, chatApiProvider, httpClientProvider);
  }

  /**
   * Applies the same null check as get, but takes ready-made arguments instead of providers.
   */
  public static ChatRepository proxyProvideChatRepository(ChatModule instance, ChatApi chatApi, OkHttpClient httpClient) {
    return Preconditions.checkNotNull(
        instance.provideChatRepository(chatApi, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
