/*
 * Injects dependencies into BroadcastSettingsFragment: it keeps one Provider per injected
 * dependency, and injectMembers takes a value from each and writes it into the fragment's
 * package-private fields. The static injectX methods each do a single assignment and can be called
 * on their own, and create is a factory that does the same as the constructor.
 */
package com.mirevio.mobcam.ui.settings.broadcast;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BroadcastSettingsFragment_MembersInjector implements MembersInjector<BroadcastSettingsFragment> {
  /**
   * Providers are stored rather than their values, so each injectMembers call asks them again;
   * whether that yields a new or a shared instance depends on each provider.
   */
  private final Provider<BroadcastSettingsViewController> viewControllerProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Preference<AccessToken>> authStoreProvider;

  private final Provider<Preference<User>> userStoreProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<AuthHelper> authHelperProvider;

  public BroadcastSettingsFragment_MembersInjector(
      Provider<BroadcastSettingsViewController> viewControllerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<AuthHelper> authHelperProvider) {
    this.viewControllerProvider = viewControllerProvider;
    this.userApiProvider = userApiProvider;
    this.authStoreProvider = authStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.authHelperProvider = authHelperProvider;
  }

  public static MembersInjector<BroadcastSettingsFragment> create(
      Provider<BroadcastSettingsViewController> viewControllerProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<AuthHelper> authHelperProvider) {
    return new BroadcastSettingsFragment_MembersInjector(
        viewControllerProvider,
        userApiProvider,
        authStoreProvider,
        userStoreProvider,
        analyticsHelperProvider,
        authHelperProvider);
  }

  /**
   * Calls each provider's get() exactly once per call, in a fixed order starting with the view
   * controller; if a provider throws, injection stops partway and the later fields stay unset.
   */
  @Override
  public void injectMembers(BroadcastSettingsFragment instance) {
    injectViewController(instance, viewControllerProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectAuthStore(instance, authStoreProvider.get());
    injectUserStore(instance, userStoreProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectAuthHelper(instance, authHelperProvider.get());
  }

  /**
   * Plain field writes with no null check, so a null argument is stored as it is.
   */
  public static void injectViewController(
      BroadcastSettingsFragment instance, BroadcastSettingsViewController viewController) {
    instance.viewController = viewController;
  }

  public static void injectUserApi(BroadcastSettingsFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectAuthStore(
      BroadcastSettingsFragment instance, Preference<AccessToken> authStore) {
    instance.authStore = authStore;
  }

  public static void injectUserStore(
      BroadcastSettingsFragment instance, Preference<User> userStore) {
    instance.userStore = userStore;
  }

  public static void injectAnalyticsHelper(
      BroadcastSettingsFragment instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void injectAuthHelper(BroadcastSettingsFragment instance, AuthHelper authHelper) {
    instance.authHelper = authHelper;
  }
}
