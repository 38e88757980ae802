/*
 * Supplies MirevioAuthenticator by passing a Context and the access token Preference to
 * ApiModule.providesAuthenticator, each read from its own Provider.
 * ApiModule_ProvideOkHttpClientFactory receives the resulting authenticator through its
 * authenticatorProvider.
 */
package com.mirevio.mirevio.data.api;

import android.content.Context;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.network.MirevioAuthenticator;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesAuthenticatorFactory implements Factory<MirevioAuthenticator> {
  private final ApiModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Preference<AccessToken>> accessTokenPrefProvider;

  public ApiModule_ProvidesAuthenticatorFactory(ApiModule module, Provider<Context> contextProvider, Provider<Preference<AccessToken>> accessTokenPrefProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accessTokenPrefProvider = accessTokenPrefProvider;
  }

  @Override
  public MirevioAuthenticator get() {  
    // The Context is read before the token preference, and both are fetched again on each get(). A
    // null authenticator throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesAuthenticator(contextProvider.get(), accessTokenPrefProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidesAuthenticatorFactory create(ApiModule module, Provider<Context> contextProvider, Provider<Preference<AccessToken>> accessTokenPrefProvider) {  
    return new ApiModule_ProvidesAuthenticatorFactory(module, contextProvider, accessTokenPrefProvider);
  }

  /**
   * Direct path that takes already resolved arguments instead of providers.
   */
  public static MirevioAuthenticator proxyProvidesAuthenticator(ApiModule module, Context context, Preference<AccessToken> accessTokenPreference) {
    return Preconditions.checkNotNull(
        module.providesAuthenticator(context, accessTokenPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
};
