/*
 * Wraps DataModule.providesLinkedPlatformAdapter in a Dagger Factory, so the graph can obtain the
 * Gson adapter that stores a List<RealmUser> in preferences. Both get() and the static proxy call
 * the module and reject a null result.
 */
package com.mirevio.mirevio.data;

import com.mirevio.mirevio.social.RealmUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class DataModule_ProvidesLinkedPlatformAdapterFactory implements Factory<GsonTypePreferenceAdapter<List<RealmUser>>> {
  private final DataModule module;

  public DataModule_ProvidesLinkedPlatformAdapterFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public GsonTypePreferenceAdapter<List<RealmUser>> get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so dependents never receive null.
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesLinkedPlatformAdapterFactory create(DataModule module) {  
    return new DataModule_ProvidesLinkedPlatformAdapterFactory(module);
  }

  public static GsonTypePreferenceAdapter<List<RealmUser>> proxyProvidesLinkedPlatformAdapter(DataModule module) {
    return Preconditions.checkNotNull(
        module.providesLinkedPlatformAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
};
