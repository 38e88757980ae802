/*
 * Builds SettingsInteractorImpl objects from eight providers, one for each constructor argument.
 * The constructor and create only store the providers. Each get call asks every provider for a
 * value, in constructor order, and passes them to a new instance, so each call yields a separate
 * interactor. newSettingsInteractorImpl does the same from plain values, for callers that already
 * hold the dependencies. Because SettingsInteractorImpl's constructor is package-private, this
 * class has to stay in the same package.
 */
package com.mirevio.mobcam.ui.settings.profile;

import android.app.Application;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.data.api.OnboardingApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public final class SettingsInteractorImpl_Factory implements Factory<SettingsInteractorImpl> {
  /**
   * Providers are held rather than their values, so no dependency is resolved until get runs.
   */
  private final Provider<Prefs> prefsProvider;

  private final Provider<Preference<User>> userProvider;

  private final Provider<Preference<AccessToken>> authProvider;

  private final Provider<Preference<List<RealmUser>>> realmUserPrefProvider;

  private final Provider<Preference<Set<Platform>>> disabledPlatformsProvider;

  private final Provider<OnboardingApi> onboardingApiProvider;

  private final Provider<Application> contextProvider;

  private final Provider<GoogleSignInOptions> googleSignInOptionsProvider;

  public SettingsInteractorImpl_Factory(
      Provider<Prefs> prefsProvider,
      Provider<Preference<User>> userProvider,
      Provider<Preference<AccessToken>> authProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider,
      Provider<OnboardingApi> onboardingApiProvider,
      Provider<Application> contextProvider,
      Provider<GoogleSignInOptions> googleSignInOptionsProvider) {  
    this.prefsProvider = prefsProvider;  
    this.userProvider = userProvider;  
    this.authProvider = authProvider;  
    this.realmUserPrefProvider = realmUserPrefProvider;  
    this.disabledPlatformsProvider = disabledPlatformsProvider;  
    this.onboardingApiProvider = onboardingApiProvider;  
    this.contextProvider = contextProvider;  
    this.googleSignInOptionsProvider = googleSignInOptionsProvider;
  }

  @Override
  public SettingsInteractorImpl get() {  
    // Argument order must match the SettingsInteractorImpl constructor: prefs, user store, auth
    // store, realm user list, disabled platforms, API, application, then sign-in options. Each
    // call creates a new interactor, so state such as the Google client is not shared between two
    // results.
    return new SettingsInteractorImpl(        prefsProvider.get(),        userProvider.get(),        authProvider.get(),        realmUserPrefProvider.get(),        disabledPlatformsProvider.get(),        onboardingApiProvider.get(),        contextProvider.get(),        googleSignInOptionsProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static SettingsInteractorImpl_Factory create(
      Provider<Prefs> prefsProvider,
      Provider<Preference<User>> userProvider,
      Provider<Preference<AccessToken>> authProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider,
      Provider<OnboardingApi> onboardingApiProvider,
      Provider<Application> contextProvider,
      Provider<GoogleSignInOptions> googleSignInOptionsProvider) {  
    return new SettingsInteractorImpl_Factory(        prefsProvider,        userProvider,        authProvider,        realmUserPrefProvider,        disabledPlatformsProvider,        onboardingApiProvider,        contextProvider,        googleSignInOptionsProvider);
  }

  /**
   * Passes its arguments straight through to the constructor, with no providers involved.
   */
  public static SettingsInteractorImpl newSettingsInteractorImpl(
      Prefs prefs, 
      Preference<User> userStore, 
      Preference<AccessToken> authStore, 
      Preference<List<RealmUser>> realmUserPref, 
      Preference<Set<Platform>> disabledPlatforms, 
      OnboardingApi api, 
      Application c, 
      GoogleSignInOptions googleSignInOptions) {  
    return new SettingsInteractorImpl(        prefs,        userStore,        authStore,        realmUserPref,        disabledPlatforms,        api,        c,        googleSignInOptions);
  }
}
