/*
 * Produces the Preference<User> by feeding a SharedPreferences and a GsonPreferenceAdapter<User>
 * into DataModule.providesUserPrefs, each from its own Provider. The result is checked for null
 * before it leaves the factory.
 */
package com.mirevio.mirevio.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesUserPrefsFactory implements Factory<Preference<User>> {
  private final DataModule module;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<GsonPreferenceAdapter<User>> adapterProvider;

  public DataModule_ProvidesUserPrefsFactory(DataModule module, Provider<SharedPreferences> prefsProvider, Provider<GsonPreferenceAdapter<User>> adapterProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public Preference<User> get() {  
    // The preferences are resolved before the adapter, following the module method's parameter
    // order; both are requested again on every call.
    return Preconditions.checkNotNull(
        module.providesUserPrefs(prefsProvider.get(), adapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesUserPrefsFactory create(DataModule module, Provider<SharedPreferences> prefsProvider, Provider<GsonPreferenceAdapter<User>> adapterProvider) {  
    return new DataModule_ProvidesUserPrefsFactory(module, prefsProvider, adapterProvider);
  }

  /**
   * Takes the adapter as Object and casts it to the raw GsonPreferenceAdapter type. Passing any
   * other object therefore fails with ClassCastException at this call rather than at compile time.
   */
  public static Preference<User> proxyProvidesUserPrefs(DataModule module, SharedPreferences preferences, Object adapter) {
    return Preconditions.checkNotNull(
        module.providesUserPrefs(preferences, (GsonPreferenceAdapter) adapter), "Cannot return null from a non-@Nullable @Provides method");
  }
};
