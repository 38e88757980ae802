/*
 * Supplies the Preference that holds the set of disabled Platform values by taking the
 * SharedPreferences and the type adapter from two providers and passing both to
 * DataModule.providesDisabledPlatformPrefs. Because that module method writes an empty HashSet
 * when the key is unset or null, a get() here can write to storage as well as read it. The
 * singleton scope on the module method is not applied in this class, so each get() calls the
 * providers and the module again.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.social.Platform;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class DataModule_ProvidesDisabledPlatformPrefsFactory implements Factory<Preference<Set<Platform>>> {
    private final DataModule module;
    /**
     * Unqualified SharedPreferences provider; it must be the one for the "disabled" file, or the
     * set is read from and seeded into another file.
     */
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<GsonTypePreferenceAdapter<Set<Platform>>> adapterProvider;

    public DataModule_ProvidesDisabledPlatformPrefsFactory(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonTypePreferenceAdapter<Set<Platform>>> adapterProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public Preference<Set<Platform>> get() {
        // Java evaluates the file argument before the adapter argument; both are fetched fresh on
        // every call.
        Preference<Set<Platform>> result = module.providesDisabledPlatformPrefs(prefsProvider.get(), adapterProvider.get());
        // Turns a null from the module into an immediate failure, as the non-@Nullable contract
        // requires.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesDisabledPlatformPrefsFactory create(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonTypePreferenceAdapter<Set<Platform>>> adapterProvider) {
        return new DataModule_ProvidesDisabledPlatformPrefsFactory(module, prefsProvider, adapterProvider);
    }

    /** Proxies {@link DataModule#providesDisabledPlatformPrefs(SharedPreferences, GsonTypePreferenceAdapter)}. */
    public static Preference<Set<Platform>> proxyProvidesDisabledPlatformPrefs(DataModule instance,
            SharedPreferences sharedPreferences,
            GsonTypePreferenceAdapter<Set<Platform>> adapter) {
        // Takes an already typed adapter, so no cast is needed, unlike the raw-cast proxy for the
        // access token; the null rule is the same.
        Preference<Set<Platform>> result = instance.providesDisabledPlatformPrefs(sharedPreferences, adapter);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
