/*
 * Supplies UserApi instances by passing an OkHttpClient from its provider into
 * ApiModule.providesUserApi. get() serves lazy injection, and the static proxy method performs the
 * same call when the client is already at hand.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesUserApiFactory implements Factory<UserApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesUserApiFactory(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UserApi get() {
    // No result is remembered between calls, so every get() reaches the provider and the module
    // afresh. Preconditions.checkNotNull throws NullPointerException with this text if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.providesUserApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesUserApiFactory create(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvidesUserApiFactory(module, okHttpClientProvider);
  }

  public static UserApi proxyProvidesUserApi(
      ApiModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesUserApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
