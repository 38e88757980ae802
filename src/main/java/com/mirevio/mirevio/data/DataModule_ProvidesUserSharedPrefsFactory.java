/*
 * Supplies the SharedPreferences holding user data by calling DataModule.providesUserSharedPrefs
 * with the Application from applicationProvider. get() and the static proxy apply the same null
 * check.
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesUserSharedPrefsFactory implements Factory<SharedPreferences> {
  private final DataModule module;
  private final Provider<Application> applicationProvider;

  public DataModule_ProvidesUserSharedPrefsFactory(DataModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {  
    // The Application is requested on each call and nothing is cached here. A null from the module
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesUserSharedPrefs(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesUserSharedPrefsFactory create(DataModule module, Provider<Application> applicationProvider) {  
    return new DataModule_ProvidesUserSharedPrefsFactory(module, applicationProvider);
  }

  public static SharedPreferences proxyProvidesUserSharedPrefs(DataModule module, Application application) {
    return Preconditions.checkNotNull(
        module.providesUserSharedPrefs(application), "Cannot return null from a non-@Nullable @Provides method");
  }
};
