/*
 * Supplies the HeaderInterceptor by passing the access token Preference from
 * accessTokenPrefProvider to the static ApiModule.providesHeaderInterceptor. No ApiModule instance
 * is held because that method is static. The interceptor it yields is what
 * ApiModule_ProvideOkHttpClientFactory adds to the main client.
 */
package com.mirevio.mirevio.data.api;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesHeaderInterceptorFactory implements Factory<com.mirevio.mobcam.network.HeaderInterceptor> {
  private final Provider<Preference<AccessToken>> accessTokenPrefProvider;

  public ApiModule_ProvidesHeaderInterceptorFactory(Provider<Preference<AccessToken>> accessTokenPrefProvider) {
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public com.mirevio.mobcam.network.HeaderInterceptor get() {  
    // This get() constructs a new interceptor on every call, so any single-instance behaviour from
    // @Singleton has to come from outside this class.
    return Preconditions.checkNotNull(
        ApiModule.providesHeaderInterceptor(accessTokenPrefProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesHeaderInterceptorFactory create(Provider<Preference<AccessToken>> accessTokenPrefProvider) {  
    return new ApiModule_ProvidesHeaderInterceptorFactory(accessTokenPrefProvider);
  }

  public static com.mirevio.mobcam.network.HeaderInterceptor proxyProvidesHeaderInterceptor(Preference<AccessToken> accessTokenPreference) {
    return Preconditions.checkNotNull(
        ApiModule.providesHeaderInterceptor(accessTokenPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
};
