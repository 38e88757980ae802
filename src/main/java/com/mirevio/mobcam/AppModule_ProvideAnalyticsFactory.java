/*
 * Dagger factory for AnalyticsHelper. On each call, get resolves the application and realm user
 * store providers, passes the values to AppModule.provideAnalytics and rejects a null result.
 * create builds the factory from the two providers, and proxyProvideAnalytics calls the module
 * method with values the caller already holds.
 */
package com.mirevio.mobcam;

import android.app.Application;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppModule_ProvideAnalyticsFactory implements Factory<AnalyticsHelper> {
  /**
   * Providers are stored instead of values, so each dependency is resolved only when get runs.
   */
  private final Provider<Application> applicationProvider;
  private final Provider<Preference<List<RealmUser>>> realmUserStoreProvider;

  public AppModule_ProvideAnalyticsFactory(Provider<Application> applicationProvider, Provider<Preference<List<RealmUser>>> realmUserStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.realmUserStoreProvider = realmUserStoreProvider;
  }

  @Override
  public AnalyticsHelper get() {
    // checkNotNull throws NullPointerException with this message if the module returns null,
    // because the binding is not marked Nullable.
    return Preconditions.checkNotNull(
        AppModule.provideAnalytics(applicationProvider.get(), realmUserStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAnalyticsFactory create(Provider<Application> applicationProvider, Provider<Preference<List<RealmUser>>> realmUserStoreProvider) {
    return new AppModule_ProvideAnalyticsFactory(applicationProvider, realmUserStoreProvider);
  }

  public static AnalyticsHelper proxyProvideAnalytics(Application application, Preference<List<RealmUser>> realmUserStore) {
    return Preconditions.checkNotNull(
        AppModule.provideAnalytics(application, realmUserStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
