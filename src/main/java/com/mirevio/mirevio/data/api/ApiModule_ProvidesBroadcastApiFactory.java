/*
 * Supplies BroadcastApi by passing the OkHttpClient from okHttpClientProvider to
 * ApiModule.providesBroadcastApi, the only service builder in ApiModule that skips eager interface
 * validation.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesBroadcastApiFactory implements Factory<BroadcastApi> {
  private final ApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesBroadcastApiFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BroadcastApi get() {  
    // A malformed BroadcastApi method therefore surfaces when it is first called, not here. A null
    // from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesBroadcastApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesBroadcastApiFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiModule_ProvidesBroadcastApiFactory(module, okHttpClientProvider);
  }

  /**
   * Static path for callers that already hold an OkHttpClient.
   */
  public static BroadcastApi proxyProvidesBroadcastApi(ApiModule module, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        module.providesBroadcastApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
};
