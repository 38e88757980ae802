/*
 * Each call to get() builds a new MirevioAuthenticator, reading the context and token preference
 * from their providers at that moment rather than when the factory was made. create is a static
 * shorthand for the constructor.
 */
package com.mirevio.mobcam.network;

import android.content.Context;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds MirevioAuthenticator from the context and token preference
 * providers.
 */
public final class MirevioAuthenticator_Factory implements Factory<MirevioAuthenticator> {
    private final Provider<Context> contextProvider;
    private final Provider<Preference<AccessToken>> accessTokenPrefProvider;

    public MirevioAuthenticator_Factory(Provider<Context> contextProvider, Provider<Preference<AccessToken>> accessTokenPrefProvider) {
        this.contextProvider = contextProvider;
        this.accessTokenPrefProvider = accessTokenPrefProvider;
    }

    @Override
    public MirevioAuthenticator get() {
        // Every call returns a fresh instance, but all instances share the static refresh flag and
        // class monitor, so only one refresh runs at a time across them.
        return new MirevioAuthenticator(
        this.contextProvider.get(), this.accessTokenPrefProvider.get());
    }

    public static MirevioAuthenticator_Factory create(Provider<Context> contextProvider, Provider<Preference<AccessToken>> accessTokenPrefProvider) {
        return new MirevioAuthenticator_Factory(contextProvider, accessTokenPrefProvider);
    }
}
