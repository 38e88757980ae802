/*
 * Dagger members injector that fills AuthActivity's four package-visible @Inject fields from four
 * providers. injectMembers reads each provider once per call and hands the value to a static
 * setter, in field order. AuthActivity triggers it through AndroidInjection.inject.
 */
package com.mirevio.mobcam.ui.auth;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field; the constructor only stores them and does not fetch
 * values.
 */
public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<Preference<AccessToken>> authStoreProvider;

  private final Provider<Preference<User>> userStoreProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public AuthActivity_MembersInjector(
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.userApiProvider = userApiProvider;
    this.authStoreProvider = authStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Factory that returns a new injector around the given providers.
   */
  public static MembersInjector<AuthActivity> create(
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new AuthActivity_MembersInjector(
        userApiProvider, authStoreProvider, userStoreProvider, analyticsHelperProvider);
  }

  /**
   * Calls get on every provider each time it runs, so each injected activity receives whatever
   * instance its provider supplies at that moment.
   */
  @Override
  public void injectMembers(AuthActivity instance) {
    injectUserApi(instance, userApiProvider.get());
    injectAuthStore(instance, authStoreProvider.get());
    injectUserStore(instance, userStoreProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  /**
   * The static setters assign fields directly, which works only because the fields are not private
   * and this class sits in the same package.
   */
  public static void injectUserApi(AuthActivity instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectAuthStore(
      AuthActivity instance, Preference<AccessToken> authStore) {
    instance.authStore = authStore;
  }

  public static void injectUserStore(
      AuthActivity instance, Preference<User> userStore) {
    instance.userStore = userStore;
  }

  public static void injectAnalyticsHelper(
      AuthActivity instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
