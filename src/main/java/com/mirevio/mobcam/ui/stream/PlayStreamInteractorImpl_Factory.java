/*
 * Builds PlayStreamInteractorImpl objects for Dagger by holding eight providers and, on each get()
 * call, pulling one value from every provider and passing them to the constructor. The static
 * create method wraps a set of providers in a new factory, while newPlayStreamInteractorImpl skips
 * providers and builds from values the caller already holds. The stored providers are the only
 * state, and none of them is asked for a value until get() runs.
 */
package com.mirevio.mobcam.ui.stream;

import android.content.Context;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.BroadcastApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public final class PlayStreamInteractorImpl_Factory implements Factory<PlayStreamInteractorImpl> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<BroadcastApi> broadcastApiProvider;

  private final Provider<Preference<List<RealmUser>>> realmUserPrefProvider;

  private final Provider<Preference<List<FacebookPage>>> fbPagePrefProvider;

  private final Provider<Preference<Set<Platform>>> disabledPlatformsProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers and calls none of them, so a provider that is slow or failing does
   * not affect building the factory itself.
   */
  public PlayStreamInteractorImpl_Factory(
      Provider<Prefs> prefsProvider,
      Provider<UserApi> userApiProvider,
      Provider<BroadcastApi> broadcastApiProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<Context> contextProvider) {
    this.prefsProvider = prefsProvider;
    this.userApiProvider = userApiProvider;
    this.broadcastApiProvider = broadcastApiProvider;
    this.realmUserPrefProvider = realmUserPrefProvider;
    this.fbPagePrefProvider = fbPagePrefProvider;
    this.disabledPlatformsProvider = disabledPlatformsProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Every call asks each provider again, so whether two interactors share a Prefs or UserApi
   * depends on how each provider is scoped, not on this method; the arguments follow the
   * constructor's parameter order.
   */
  @Override
  public PlayStreamInteractorImpl get() {
    return new PlayStreamInteractorImpl(
        prefsProvider.get(),
        userApiProvider.get(),
        broadcastApiProvider.get(),
        realmUserPrefProvider.get(),
        fbPagePrefProvider.get(),
        disabledPlatformsProvider.get(),
        analyticsHelperProvider.get(),
        contextProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same
   * eight-parameter order.
   */
  public static PlayStreamInteractorImpl_Factory create(
      Provider<Prefs> prefsProvider,
      Provider<UserApi> userApiProvider,
      Provider<BroadcastApi> broadcastApiProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider,
      Provider<Preference<Set<Platform>>> disabledPlatformsProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<Context> contextProvider) {
    return new PlayStreamInteractorImpl_Factory(
        prefsProvider,
        userApiProvider,
        broadcastApiProvider,
        realmUserPrefProvider,
        fbPagePrefProvider,
        disabledPlatformsProvider,
        analyticsHelperProvider,
        contextProvider);
  }

  /**
   * Builds the interactor straight from resolved values with no provider lookups, for callers that
   * already hold every dependency.
   */
  public static PlayStreamInteractorImpl newPlayStreamInteractorImpl(
      Prefs prefs,
      UserApi userApi,
      BroadcastApi broadcastApi,
      Preference<List<RealmUser>> realmUserPref,
      Preference<List<FacebookPage>> fbPagePref,
      Preference<Set<Platform>> disabledPlatforms,
      AnalyticsHelper analyticsHelper,
      Context context) {
    return new PlayStreamInteractorImpl(
        prefs,
        userApi,
        broadcastApi,
        realmUserPref,
        fbPagePref,
        disabledPlatforms,
        analyticsHelper,
        context);
  }
}
