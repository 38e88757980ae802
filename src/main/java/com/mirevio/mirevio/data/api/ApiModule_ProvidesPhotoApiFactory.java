/*
 * Supplies PhotoApi instances by handing the provider's OkHttpClient to
 * ApiModule.providesPhotoApi. get() is the lazy path used through the Factory interface, while the
 * static proxy method takes an explicit client and skips the provider.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvidesPhotoApiFactory implements Factory<PhotoApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvidesPhotoApiFactory(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PhotoApi get() {
    // The client is looked up only when get() runs, not at construction. A null from the module is
    // turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesPhotoApi(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesPhotoApiFactory create(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvidesPhotoApiFactory(module, okHttpClientProvider);
  }

  public static PhotoApi proxyProvidesPhotoApi(
      ApiModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providesPhotoApi(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
