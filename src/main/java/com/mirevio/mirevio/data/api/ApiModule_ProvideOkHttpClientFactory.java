/*
 * Supplies the authenticated OkHttpClient by taking a HeaderInterceptor and a MirevioAuthenticator
 * from their providers and passing them to the static ApiModule.provideOkHttpClient. Because that
 * method is static, this factory holds no ApiModule instance, only the two providers.
 */
package com.mirevio.mirevio.data.api;

import com.mirevio.mobcam.network.MirevioAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<com.mirevio.mobcam.network.HeaderInterceptor> headerInterceptorProvider;
  private final Provider<MirevioAuthenticator> authenticatorProvider;

  public ApiModule_ProvideOkHttpClientFactory(Provider<com.mirevio.mobcam.network.HeaderInterceptor> headerInterceptorProvider, Provider<MirevioAuthenticator> authenticatorProvider) {
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Each get() builds a new OkHttpClient through the module, reading the interceptor before the
    // authenticator. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        ApiModule.provideOkHttpClient(headerInterceptorProvider.get(), authenticatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOkHttpClientFactory create(Provider<com.mirevio.mobcam.network.HeaderInterceptor> headerInterceptorProvider, Provider<MirevioAuthenticator> authenticatorProvider) {  
    return new ApiModule_ProvideOkHttpClientFactory(headerInterceptorProvider, authenticatorProvider);
  }

  /**
   * Static path for callers that already hold the interceptor and the authenticator.
   */
  public static OkHttpClient proxyProvideOkHttpClient(com.mirevio.mobcam.network.HeaderInterceptor headerInterceptor, MirevioAuthenticator authenticator) {
    return Preconditions.checkNotNull(
        ApiModule.provideOkHttpClient(headerInterceptor, authenticator), "Cannot return null from a non-@Nullable @Provides method");
  }
};
