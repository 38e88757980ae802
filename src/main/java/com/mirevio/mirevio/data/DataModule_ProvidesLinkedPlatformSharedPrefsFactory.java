/*
 * Supplies the SharedPreferences used for linked platform data by handing the Application from
 * applicationProvider to DataModule.providesLinkedPlatformSharedPrefs. It returns the same
 * SharedPreferences type as DataModule_ProvidesUserSharedPrefsFactory; only the module method it
 * calls differs.
 */
package com.mirevio.mirevio.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesLinkedPlatformSharedPrefsFactory implements Factory<SharedPreferences> {
  private final DataModule module;
  private final Provider<Application> applicationProvider;

  public DataModule_ProvidesLinkedPlatformSharedPrefsFactory(DataModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {  
    // The Application is fetched on every get(). A null from the module becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformSharedPrefs(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesLinkedPlatformSharedPrefsFactory create(DataModule module, Provider<Application> applicationProvider) {  
    return new DataModule_ProvidesLinkedPlatformSharedPrefsFactory(module, applicationProvider);
  }

  public static SharedPreferences proxyProvidesLinkedPlatformSharedPrefs(DataModule module, Application application) {
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformSharedPrefs(application), "Cannot return null from a non-@Nullable @Provides method");
  }
};
