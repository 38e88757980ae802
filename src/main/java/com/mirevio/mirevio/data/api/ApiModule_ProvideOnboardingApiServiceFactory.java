/*
 * Supplies OnboardingApi by passing the OkHttpClient from okHttpClientProvider to
 * ApiModule.provideOnboardingApiService, which builds a Retrofit service against the user base
 * URL.
 */
package com.mirevio.mirevio.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOnboardingApiServiceFactory implements Factory<OnboardingApi> {
  private final ApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvideOnboardingApiServiceFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OnboardingApi get() {  
    // Every get() builds a new Retrofit instance and validates the interface eagerly, so repeated
    // calls repeat that work. A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOnboardingApiService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOnboardingApiServiceFactory create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiModule_ProvideOnboardingApiServiceFactory(module, okHttpClientProvider);
  }

  public static OnboardingApi proxyProvideOnboardingApiService(ApiModule module, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        module.provideOnboardingApiService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
};
