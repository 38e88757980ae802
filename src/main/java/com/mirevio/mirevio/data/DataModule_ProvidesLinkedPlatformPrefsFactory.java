/*
 * Builds the Preference<List<RealmUser>> by passing a SharedPreferences and a
 * GsonTypePreferenceAdapter into DataModule.providesLinkedPlatformPrefs, each taken from its own
 * Provider. The providers are read only inside get(), so each call asks them again instead of
 * fixing the dependencies at construction.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DataModule_ProvidesLinkedPlatformPrefsFactory implements Factory<Preference<List<RealmUser>>> {
  private final DataModule module;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<GsonTypePreferenceAdapter<List<RealmUser>>> adapterProvider;

  public DataModule_ProvidesLinkedPlatformPrefsFactory(DataModule module, Provider<SharedPreferences> prefsProvider, Provider<GsonTypePreferenceAdapter<List<RealmUser>>> adapterProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public Preference<List<RealmUser>> get() {  
    // Both providers are read before the module method runs, preferences first. A null result from
    // the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformPrefs(prefsProvider.get(), adapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesLinkedPlatformPrefsFactory create(DataModule module, Provider<SharedPreferences> prefsProvider, Provider<GsonTypePreferenceAdapter<List<RealmUser>>> adapterProvider) {  
    return new DataModule_ProvidesLinkedPlatformPrefsFactory(module, prefsProvider, adapterProvider);
  }

  /**
   * Static path for callers that already hold the preferences and adapter instances, bypassing the
   * providers entirely.
   */
  public static Preference<List<RealmUser>> proxyProvidesLinkedPlatformPrefs(DataModule module, SharedPreferences preferences, GsonTypePreferenceAdapter<List<RealmUser>> adapter) {
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformPrefs(preferences, adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
};
