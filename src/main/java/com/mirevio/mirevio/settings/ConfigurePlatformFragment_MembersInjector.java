/*
 * Fills seven fields of a ConfigurePlatformFragment using Dagger's MembersInjector contract. Each
 * dependency comes from a Provider that the constructor stores in a final field. injectMembers
 * asks each provider for a value with get() and passes it to a matching static setter, which
 * writes the fragment's field directly. The static setters can also be called on their own to set
 * a single field. Fields are written in a fixed order, from the user API first to the auth helper
 * last, and no value is checked for null on the way.
 */
package com.mirevio.mirevio.settings;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.BroadcastApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.RealmUser;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ConfigurePlatformFragment_MembersInjector implements MembersInjector<ConfigurePlatformFragment> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<BroadcastApi> broadcastApiProvider;

  private final Provider<Preference<List<FacebookPage>>> fbPagePrefProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Preference<List<RealmUser>>> realmUserPrefProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<AuthHelper> authHelperProvider;

  /**
   * Only stores the providers and does not call them, so no dependency is built until
   * injectMembers runs.
   */
  public ConfigurePlatformFragment_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<BroadcastApi> broadcastApiProvider,
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider,
      Provider<Prefs> prefsProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<AuthHelper> authHelperProvider) {  
    this.userApiProvider = userApiProvider;  
    this.broadcastApiProvider = broadcastApiProvider;  
    this.fbPagePrefProvider = fbPagePrefProvider;  
    this.prefsProvider = prefsProvider;  
    this.realmUserPrefProvider = realmUserPrefProvider;  
    this.analyticsHelperProvider = analyticsHelperProvider;  
    this.authHelperProvider = authHelperProvider;  
  }

  /**
   * Static factory that passes the seven providers unchanged, in the same order, to the
   * constructor and returns the injector as its interface type.
   */
  public static MembersInjector<ConfigurePlatformFragment> create(
      Provider<UserApi> userApiProvider,
      Provider<BroadcastApi> broadcastApiProvider,
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider,
      Provider<Prefs> prefsProvider,
      Provider<Preference<List<RealmUser>>> realmUserPrefProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<AuthHelper> authHelperProvider) {  
    return new ConfigurePlatformFragment_MembersInjector(userApiProvider, broadcastApiProvider, fbPagePrefProvider, prefsProvider, realmUserPrefProvider, analyticsHelperProvider, authHelperProvider);
  }

  /**
   * get() runs once per field on every call. Whether two fragments receive the same instance
   * therefore depends on each provider's scope, not on this class.
   */
  @Override
  public void injectMembers(ConfigurePlatformFragment instance) {  
    injectUserApi(instance, userApiProvider.get());
    injectBroadcastApi(instance, broadcastApiProvider.get());
    injectFbPagePref(instance, fbPagePrefProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectRealmUserPref(instance, realmUserPrefProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectAuthHelper(instance, authHelperProvider.get());
  }

  /**
   * Assigns straight to the fragment's field, so that field must not be private and must be
   * reachable from this package. The same holds for every setter below.
   */
  public static void injectUserApi(ConfigurePlatformFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectBroadcastApi(ConfigurePlatformFragment instance, BroadcastApi broadcastApi) {
    instance.broadcastApi = broadcastApi;
  }

  public static void injectFbPagePref(ConfigurePlatformFragment instance, Preference<List<FacebookPage>> fbPagePref) {
    instance.fbPagePref = fbPagePref;
  }

  public static void injectPrefs(ConfigurePlatformFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectRealmUserPref(ConfigurePlatformFragment instance, Preference<List<RealmUser>> realmUserPref) {
    instance.realmUserPref = realmUserPref;
  }

  public static void injectAnalyticsHelper(ConfigurePlatformFragment instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void injectAuthHelper(ConfigurePlatformFragment instance, AuthHelper authHelper) {
    instance.authHelper = authHelper;
  }
}
