/*
 * Supplies the access-token Preference by pulling the SharedPreferences and the Gson adapter from
 * two providers and passing both to DataModule.providesAccessTokenPrefs. Both providers are
 * resolved again on every get(). The singleton scope declared on the module method is not applied
 * in this class, so each call here builds a new Preference.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesAccessTokenPrefsFactory implements Factory<Preference<AccessToken>> {
    private final DataModule module;
    /**
     * This provider is typed as plain SharedPreferences with no qualifier, so whoever builds this
     * factory must pass the one for the "auth" file; nothing here checks that.
     */
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<GsonPreferenceAdapter<AccessToken>> adapterProvider;

    public DataModule_ProvidesAccessTokenPrefsFactory(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonPreferenceAdapter<AccessToken>> adapterProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public Preference<AccessToken> get() {
        // Java evaluates arguments left to right, so the SharedPreferences provider runs before
        // the adapter provider.
        Preference<AccessToken> result = module.providesAccessTokenPrefs(prefsProvider.get(), adapterProvider.get());
        // A null from the module breaks the non-@Nullable contract and is turned into a
        // NullPointerException right away.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesAccessTokenPrefsFactory create(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonPreferenceAdapter<AccessToken>> adapterProvider) {
        return new DataModule_ProvidesAccessTokenPrefsFactory(module, prefsProvider, adapterProvider);
    }

    /** Proxies {@link DataModule#providesAccessTokenPrefs(SharedPreferences, GsonPreferenceAdapter)}. */
    @SuppressWarnings("unchecked")
    public static Preference<AccessToken> proxyProvidesAccessTokenPrefs(DataModule instance,
            SharedPreferences sharedPreferences, Object adapter) {
        // The adapter comes in as Object and is cast raw; an argument that is not a
        // GsonPreferenceAdapter throws ClassCastException here, and its AccessToken type is not
        // checked at runtime because of erasure.
        Preference<AccessToken> result = instance.providesAccessTokenPrefs(sharedPreferences, (GsonPreferenceAdapter) adapter);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
