/*
 * Opens the "dev_reg_id" SharedPreferences file by passing the Application from its provider to
 * DataModule.providesDeviceRegIdSharedPrefs. The file it returns is the input that the device
 * registration id preference factory expects through its own provider, so the two must be wired
 * together by the same qualifier.
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesDeviceRegIdSharedPrefsFactory implements Factory<SharedPreferences> {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    public DataModule_ProvidesDeviceRegIdSharedPrefsFactory(DataModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        // Resolves the Application anew on each call and keeps no result, so every get() goes back
        // to the module.
        SharedPreferences result = module.providesDeviceRegIdSharedPrefs(applicationProvider.get());
        // A null result breaks the non-@Nullable contract and is reported here instead of later in
        // a consumer.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesDeviceRegIdSharedPrefsFactory create(DataModule module,
            Provider<Application> applicationProvider) {
        return new DataModule_ProvidesDeviceRegIdSharedPrefsFactory(module, applicationProvider);
    }

    /** Proxies {@link DataModule#providesDeviceRegIdSharedPrefs(Application)}. */
    public static SharedPreferences proxyProvidesDeviceRegIdSharedPrefs(DataModule instance,
            Application application) {
        // Static route for callers holding a module and Application; it applies the same null
        // check.
        SharedPreferences result = instance.providesDeviceRegIdSharedPrefs(application);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
