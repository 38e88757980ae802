/*
 * Supplies the OkHttpClient built by ApiModule.providesWebSocketOkHttpClient. Unlike the API
 * factories beside it, this one depends only on the module, because that module method takes no
 * arguments.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesWebSocketOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvidesWebSocketOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Calls the module on every get(), with no caching here. A null return raises
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.providesWebSocketOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesWebSocketOkHttpClientFactory create(ApiModule module) {
    return new ApiModule_ProvidesWebSocketOkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvidesWebSocketOkHttpClient(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.providesWebSocketOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
