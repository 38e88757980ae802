/*
 * Supplies the Preference for the stored list of FacebookPage objects by pulling the
 * SharedPreferences and the list type adapter from two providers and passing them to
 * DataModule.providesFacebookPagePrefs. That method stores an empty list when the key is absent or
 * null, so a get() here may write before returning. This class does not apply the singleton scope
 * declared on the module method; each call builds a new Preference.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.social.FacebookPage;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class DataModule_ProvidesFacebookPagePrefsFactory implements Factory<Preference<List<FacebookPage>>> {
    private final DataModule module;
    /**
     * Has no qualifier here, so whoever builds the factory must pass the "fb_page" file; if
     * another file is passed, the list is read from and seeded into that file.
     */
    private final Provider<SharedPreferences> prefsProvider;
    /**
     * Must yield an adapter built with the List<FacebookPage> TypeToken, or the stored elements
     * are not decoded as FacebookPage.
     */
    private final Provider<GsonTypePreferenceAdapter<List<FacebookPage>>> adapterProvider;

    public DataModule_ProvidesFacebookPagePrefsFactory(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonTypePreferenceAdapter<List<FacebookPage>>> adapterProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public Preference<List<FacebookPage>> get() {
        // File first, then adapter, by Java's left-to-right argument order; both are fetched on
        // every call.
        Preference<List<FacebookPage>> result = module.providesFacebookPagePrefs(prefsProvider.get(), adapterProvider.get());
        // Turns a null from the module into an immediate failure, as the non-@Nullable contract
        // requires.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static DataModule_ProvidesFacebookPagePrefsFactory create(DataModule module,
            Provider<SharedPreferences> prefsProvider,
            Provider<GsonTypePreferenceAdapter<List<FacebookPage>>> adapterProvider) {
        return new DataModule_ProvidesFacebookPagePrefsFactory(module, prefsProvider, adapterProvider);
    }

    /** Proxies {@link DataModule#providesFacebookPagePrefs(SharedPreferences, GsonTypePreferenceAdapter)}. */
    public static Preference<List<FacebookPage>> proxyProvidesFacebookPagePrefs(DataModule instance,
            SharedPreferences sharedPreferences,
            GsonTypePreferenceAdapter<List<FacebookPage>> adapter) {
        // Static route taking a typed adapter, so no cast is needed; the null rule is the same.
        Preference<List<FacebookPage>> result = instance.providesFacebookPagePrefs(sharedPreferences, adapter);
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }
}
