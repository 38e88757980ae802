/*
 * Dagger factory for Prefs. get takes the Application from its provider and returns
 * AppModule.providePrefs for it, throwing if the result is null. create builds the factory, and
 * proxyProvidePrefs skips the provider.
 */
package com.mirevio.mobcam;

import android.app.Application;

import com.mirevio.mobcam.common.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvidePrefsFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Prefs get() {
    // Each get calls Prefs.getInstance again; any caching to once per component happens outside
    // this class.
    return Preconditions.checkNotNull(
        AppModule.providePrefs(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePrefsFactory create(Provider<Application> applicationProvider) {
    return new AppModule_ProvidePrefsFactory(applicationProvider);
  }

  public static Prefs proxyProvidePrefs(Application application) {
    return Preconditions.checkNotNull(
        AppModule.providePrefs(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
