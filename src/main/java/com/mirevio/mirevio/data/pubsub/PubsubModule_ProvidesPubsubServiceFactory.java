/*
 * Supplies PubsubService for Dagger by passing a PubsubApi from the provider to
 * PubsubModule.providesPubsubService and rejecting a null result.
 */
package com.mirevio.mirevio.data.pubsub;

import com.mirevio.mirevio.data.api.PubsubApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PubsubModule_ProvidesPubsubServiceFactory implements Factory<PubsubService> {
  private final PubsubModule module;
  private final Provider<PubsubApi> pubsubApiProvider;

  public PubsubModule_ProvidesPubsubServiceFactory(
      PubsubModule module, Provider<PubsubApi> pubsubApiProvider) {
    this.module = module;
    this.pubsubApiProvider = pubsubApiProvider;
  }

  @Override
  public PubsubService get() {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.providesPubsubService(pubsubApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PubsubModule_ProvidesPubsubServiceFactory create(
      PubsubModule module, Provider<PubsubApi> pubsubApiProvider) {
    return new PubsubModule_ProvidesPubsubServiceFactory(module, pubsubApiProvider);
  }

  /**
   * Applies the same null check as get, but takes an explicit module instance and PubsubApi
   * instead of the stored provider.
   */
  public static PubsubService proxyProvidesPubsubService(
      PubsubModule instance, PubsubApi pubsubApi) {
    return Preconditions.checkNotNull(
        instance.providesPubsubService(pubsubApi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
