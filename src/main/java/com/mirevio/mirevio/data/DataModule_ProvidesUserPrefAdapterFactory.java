/*
 * Exposes DataModule.providesUserPrefAdapter through a Dagger Factory, giving the graph the
 * GsonPreferenceAdapter<User> that DataModule_ProvidesUserPrefsFactory consumes to persist a User
 * as JSON. It needs only the module and no providers.
 */
package com.mirevio.mirevio.data;

import com.mirevio.mirevio.data.model.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesUserPrefAdapterFactory implements Factory<GsonPreferenceAdapter<User>> {
  private final DataModule module;

  public DataModule_ProvidesUserPrefAdapterFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public GsonPreferenceAdapter<User> get() {  
    // Throws NullPointerException with this message if the module hands back null.
    return Preconditions.checkNotNull(
        module.providesUserPrefAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesUserPrefAdapterFactory create(DataModule module) {  
    return new DataModule_ProvidesUserPrefAdapterFactory(module);
  }

  public static GsonPreferenceAdapter<User> proxyProvidesUserPrefAdapter(DataModule module) {
    return Preconditions.checkNotNull(
        module.providesUserPrefAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
};
