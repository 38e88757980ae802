/*
 * Builds a BroadcastSettingsInteractorImpl for Dagger by keeping one Provider for each constructor
 * argument. On every get call it asks each provider for a value and passes them to the constructor
 * in this order: Prefs, UserApi, the realm-user list preference, then the disabled-platform set
 * preference. The static create method only wraps the four providers in a new factory.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public final class BroadcastSettingsInteractorImpl_Factory implements Factory<BroadcastSettingsInteractorImpl> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<UserApi> userApiProvider;

  /**
   * Supplies the stored preference that holds the list of RealmUser values, passed as the third
   * constructor argument.
   */
  private final Provider<Preference<List<RealmUser>>> realmUserPrefProvider;

  /**
   * Supplies the preference that holds the set of platforms the user has switched off, passed as
   * the last argument.
   */
  private final Provider<Preference<Set<Platform>>> disabledPlatformsProvider;

  public BroadcastSettingsInteractorImpl_Factory(Provider<Prefs> prefsProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider) {
    this.prefsProvider = prefsProvider;
    this.userApiProvider = userApiProvider;
    this.realmUserPrefProvider = realmUserPrefProvider;
    this.disabledPlatformsProvider = disabledPlatformsProvider;
  }

  @Override
  public BroadcastSettingsInteractorImpl get() {
    // Each call builds a new interactor, but whether its arguments are shared objects depends only
    // on how each Provider behaves. The argument order must match the constructor signature.
    return new BroadcastSettingsInteractorImpl(
        prefsProvider.get(), userApiProvider.get(), realmUserPrefProvider.get(), disabledPlatformsProvider.get());
  }

  public static BroadcastSettingsInteractorImpl_Factory create(
      Provider<Prefs> prefsProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider) {
    return new BroadcastSettingsInteractorImpl_Factory(
        prefsProvider, userApiProvider, realmUserPrefProvider, disabledPlatformsProvider);
  }
}
