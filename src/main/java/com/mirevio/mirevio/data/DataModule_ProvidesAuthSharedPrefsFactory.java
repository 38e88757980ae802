/*
 * Opens the "auth" SharedPreferences file for the injector by getting the Application from its
 * provider and passing it to DataModule.providesAuthSharedPrefs. Each get() resolves the
 * Application again and calls the module again; the returned file is what the access-token
 * preference is built on.
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesAuthSharedPrefsFactory implements Factory<SharedPreferences> {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    public DataModule_ProvidesAuthSharedPrefsFactory(DataModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        // The Application provider is asked again on every call; the Android framework, not this
        // class, decides whether the same file object comes back.
        SharedPreferences result = module.providesAuthSharedPrefs(applicationProvider.get());
        // Rejects a null so that a broken non-@Nullable binding fails at the point where it is
        // supplied.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesAuthSharedPrefsFactory create(DataModule module,
            Provider<Application> applicationProvider) {
        return new DataModule_ProvidesAuthSharedPrefsFactory(module, applicationProvider);
    }

    /** Proxies {@link DataModule#providesAuthSharedPrefs(Application)}. */
    public static SharedPreferences proxyProvidesAuthSharedPrefs(DataModule instance,
            Application application) {
        // Direct path for a caller that already holds the module and the Application; it keeps the
        // same null rule.
        SharedPreferences result = instance.providesAuthSharedPrefs(application);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
