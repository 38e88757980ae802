/*
 * Sets the six injected fields of GetStartedFragment from Dagger providers. The constructor and
 * create only keep the providers. Each injectMembers call takes one value from every provider and
 * hands it to the matching static inject method, which assigns the field directly. That direct
 * assignment needs the target fields to stay non-private and in this package.
 */
package com.mirevio.mobcam.ui.onboarding;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.ui.auth.AuthHelper;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetStartedFragment_MembersInjector implements MembersInjector<GetStartedFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks again; whether that
   * yields a new object depends on the provider's scope.
   */
  private final Provider<OnboardingViewController> viewControllerProvider;

  private final Provider<AuthHelper> authHelperProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<Preference<AccessToken>> authStoreProvider;

  private final Provider<Preference<User>> userStoreProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public GetStartedFragment_MembersInjector(
      Provider<OnboardingViewController> viewControllerProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.viewControllerProvider = viewControllerProvider;
    this.authHelperProvider = authHelperProvider;
    this.userApiProvider = userApiProvider;
    this.authStoreProvider = authStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  /**
   * Static factory taking the same providers as the constructor, in the same order.
   */
  public static MembersInjector<GetStartedFragment> create(
      Provider<OnboardingViewController> viewControllerProvider,
      Provider<AuthHelper> authHelperProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new GetStartedFragment_MembersInjector(
        viewControllerProvider,
        authHelperProvider,
        userApiProvider,
        authStoreProvider,
        userStoreProvider,
        analyticsHelperProvider);
  }

  @Override
  public void injectMembers(GetStartedFragment instance) {
    // Fields are filled in declaration order; a provider that throws leaves the later fields
    // unset.
    injectViewController(instance, viewControllerProvider.get());
    injectAuthHelper(instance, authHelperProvider.get());
    injectUserApi(instance, userApiProvider.get());
    injectAuthStore(instance, authStoreProvider.get());
    injectUserStore(instance, userStoreProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
  }

  /**
   * Each static inject method sets one field, so a single dependency can be assigned without
   * touching the others.
   */
  public static void injectViewController(
      GetStartedFragment instance, OnboardingViewController viewController) {
    instance.viewController = viewController;
  }

  public static void injectAuthHelper(GetStartedFragment instance, AuthHelper authHelper) {
    instance.authHelper = authHelper;
  }

  public static void injectUserApi(GetStartedFragment instance, UserApi userApi) {
    instance.userApi = userApi;
  }

  public static void injectAuthStore(
      GetStartedFragment instance, Preference<AccessToken> authStore) {
    instance.authStore = authStore;
  }

  public static void injectUserStore(GetStartedFragment instance, Preference<User> userStore) {
    instance.userStore = userStore;
  }

  public static void injectAnalyticsHelper(
      GetStartedFragment instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }
}
