/*
 * Supplies OauthApi instances for injection by passing an OkHttpClient from its provider to
 * ApiModule.providesOauthApi. get() resolves the client on every call, and the static proxy method
 * runs the same module call with a client the caller already holds.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesOauthApiFactory implements Factory<OauthApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesOauthApiFactory(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OauthApi get() {
    // Nothing is cached here, so each get() fetches the client and calls the module again. A null
    // result throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesOauthApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesOauthApiFactory create(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvidesOauthApiFactory(module, okHttpClientProvider);
  }

  public static OauthApi proxyProvidesOauthApi(
      ApiModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesOauthApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
