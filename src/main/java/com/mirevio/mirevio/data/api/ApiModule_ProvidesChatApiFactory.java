/*
 * Supplies ChatApi by handing the OkHttpClient from okHttpClientProvider to
 * ApiModule.providesChatApi, which builds the service through buildApi against API_BASE_URL.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesChatApiFactory implements Factory<ChatApi> {
  private final ApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesChatApiFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ChatApi get() {  
    // Each call creates a new Retrofit instance and validates ChatApi's methods eagerly. A null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesChatApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesChatApiFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiModule_ProvidesChatApiFactory(module, okHttpClientProvider);
  }

  /**
   * Static path for callers that already hold an OkHttpClient.
   */
  public static ChatApi proxyProvidesChatApi(ApiModule module, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        module.providesChatApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
};
