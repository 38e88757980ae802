/*
 * Opens the "disabled" SharedPreferences file by passing the Application from its provider to
 * DataModule.providesDisabledPlatformSharedPrefs. The disabled-platform preference factory
 * receives this file through its own provider, and the set of disabled Platform values is kept in
 * it under the key "disabled".
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesDisabledPlatformSharedPrefsFactory implements Factory<SharedPreferences> {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    public DataModule_ProvidesDisabledPlatformSharedPrefsFactory(DataModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        // The Application provider and the module are called again on every get(); nothing is
        // stored in this factory.
        SharedPreferences result = module.providesDisabledPlatformSharedPrefs(applicationProvider.get());
        // A null breaks the non-@Nullable contract and is reported here with a message, instead of
        // as a later failure elsewhere.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesDisabledPlatformSharedPrefsFactory create(DataModule module,
            Provider<Application> applicationProvider) {
        return new DataModule_ProvidesDisabledPlatformSharedPrefsFactory(module, applicationProvider);
    }

    /** Proxies {@link DataModule#providesDisabledPlatformSharedPrefs(Application)}. */
    public static SharedPreferences proxyProvidesDisabledPlatformSharedPrefs(DataModule instance,
            Application application) {
        // Same call and null check as get(), for callers holding the module and Application
        // directly.
        SharedPreferences result = instance.providesDisabledPlatformSharedPrefs(application);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
