/*
 * Opens the "fb_page" SharedPreferences file by handing the Application from its provider to
 * DataModule.providesFacebookPageSharedPrefs. The FacebookPage list preference factory gets this
 * file through its own provider, and the list is kept in it under the key "fb_page".
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvidesFacebookPageSharedPrefsFactory implements Factory<SharedPreferences> {
    private final DataModule module;
    private final Provider<Application> applicationProvider;

    public DataModule_ProvidesFacebookPageSharedPrefsFactory(DataModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        // Nothing is cached, so each get() fetches the Application and calls the module again.
        SharedPreferences result = module.providesFacebookPageSharedPrefs(applicationProvider.get());
        // A null file breaks the non-@Nullable binding, so it is turned into an immediate
        // NullPointerException with a message.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesFacebookPageSharedPrefsFactory create(DataModule module,
            Provider<Application> applicationProvider) {
        return new DataModule_ProvidesFacebookPageSharedPrefsFactory(module, applicationProvider);
    }

    /** Proxies {@link DataModule#providesFacebookPageSharedPrefs(Application)}. */
    public static SharedPreferences proxyProvidesFacebookPageSharedPrefs(DataModule instance,
            Application application) {
        // Same call and null check as get(), for callers passing the module and Application
        // themselves.
        SharedPreferences result = instance.providesFacebookPageSharedPrefs(application);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
