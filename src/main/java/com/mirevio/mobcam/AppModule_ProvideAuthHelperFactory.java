/*
 * Dagger factory that builds an AuthHelper from six providers. get calls each provider's get in
 * parameter order, passes the results to AppModule.provideAuthHelper and throws if that returns
 * null. create wraps the providers without resolving them, and proxyProvideAuthHelper calls the
 * module with values already in hand.
 */
package com.mirevio.mobcam;

import android.app.Application;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.RealmUser;
import com.mirevio.mobcam.ui.auth.AuthHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * The providers are resolved in parameter order on every get(); the component wraps this factory
 * in DoubleCheck, so that happens once.
 */
public final class AppModule_ProvideAuthHelperFactory implements Factory<AuthHelper> {
  private final Provider<Application> applicationProvider;
  private final Provider<UserApi> userApiProvider;
  private final Provider<Preference<AccessToken>> authStoreProvider;
  private final Provider<Preference<User>> userStoreProvider;
  private final Provider<Preference<List<RealmUser>>> realmUserStoreProvider;
  /**
   * AppModule marks AnalyticsHelper Singleton, so within one component this provider yields a
   * single shared instance.
   */
  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  public AppModule_ProvideAuthHelperFactory(
      Provider<Application> applicationProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<Preference<List<RealmUser>>> realmUserStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.userApiProvider = userApiProvider;
    this.authStoreProvider = authStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.realmUserStoreProvider = realmUserStoreProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public AuthHelper get() {
    // Each call resolves all six providers and asks the module for a new AuthHelper; nothing in
    // this class caches the result.
    return Preconditions.checkNotNull(
        AppModule.provideAuthHelper(
            applicationProvider.get(),
            userApiProvider.get(),
            authStoreProvider.get(),
            userStoreProvider.get(),
            realmUserStoreProvider.get(),
            analyticsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; the providers stay unresolved until get is called.
   */
  public static AppModule_ProvideAuthHelperFactory create(
      Provider<Application> applicationProvider,
      Provider<UserApi> userApiProvider,
      Provider<Preference<AccessToken>> authStoreProvider,
      Provider<Preference<User>> userStoreProvider,
      Provider<Preference<List<RealmUser>>> realmUserStoreProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider) {
    return new AppModule_ProvideAuthHelperFactory(
        applicationProvider,
        userApiProvider,
        authStoreProvider,
        userStoreProvider,
        realmUserStoreProvider,
        analyticsHelperProvider);
  }

  /**
   * For callers that already hold resolved values; it bypasses the providers but keeps the same
   * null check.
   */
  public static AuthHelper proxyProvideAuthHelper(
      Application application,
      UserApi userApi,
      Preference<AccessToken> authStore,
      Preference<User> userStore,
      Preference<List<RealmUser>> realmUserStore,
      AnalyticsHelper analyticsHelper) {
    return Preconditions.checkNotNull(
        AppModule.provideAuthHelper(application, userApi, authStore, userStore, realmUserStore, analyticsHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
