/*
 * Builds PubsubApi instances for injection by feeding ApiModule.providesPubsubApi an OkHttpClient
 * obtained from a Provider. create() and the constructor only store their arguments, so nothing is
 * resolved until get() or the static proxy method is called.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesPubsubApiFactory implements Factory<PubsubApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesPubsubApiFactory(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PubsubApi get() {
    // Each call repeats both steps: fetch the client, then call the module. Whether instances are
    // shared is therefore up to the module and provider. A null result fails fast with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesPubsubApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesPubsubApiFactory create(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvidesPubsubApiFactory(module, okHttpClientProvider);
  }

  public static PubsubApi proxyProvidesPubsubApi(
      ApiModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesPubsubApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
