/*
 * Supplies the device registration id as a Preference<String> by passing the SharedPreferences
 * from its provider to DataModule.providesDeviceRegistrationIdPrefs. That module method uses only
 * the file, because string preferences need no Gson adapter. Each get() fetches the file again and
 * builds a new Preference.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesDeviceRegistrationIdPrefsFactory implements Factory<Preference<String>> {
    private final DataModule module;
    /**
     * Has no qualifier of its own, so whoever builds this factory must pass the provider for the
     * "dev_reg_id" file; a different file would read and write the key there.
     */
    private final Provider<SharedPreferences> prefsProvider;

    public DataModule_ProvidesDeviceRegistrationIdPrefsFactory(DataModule module,
            Provider<SharedPreferences> prefsProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Preference<String> get() {
        // No caching: the provider and the module are called on every get().
        Preference<String> result = module.providesDeviceRegistrationIdPrefs(prefsProvider.get());
        // Turns a null from the module into an immediate NullPointerException, as the
        // non-@Nullable contract requires.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesDeviceRegistrationIdPrefsFactory create(DataModule module,
            Provider<SharedPreferences> prefsProvider) {
        return new DataModule_ProvidesDeviceRegistrationIdPrefsFactory(module, prefsProvider);
    }

    /** Proxies {@link DataModule#providesDeviceRegistrationIdPrefs(SharedPreferences)}. */
    public static Preference<String> proxyProvidesDeviceRegistrationIdPrefs(DataModule instance,
            SharedPreferences sharedPreferences) {
        // Same call and null rule as get(), for callers passing the file directly.
        Preference<String> result = instance.providesDeviceRegistrationIdPrefs(sharedPreferences);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
