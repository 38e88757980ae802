/*
 * Builds PollingPubsubImpl instances for Dagger, taking a PubsubApi from the injected provider on
 * each get call, so every call yields a new instance rather than a shared one.
 */
package com.mirevio.mirevio.data.pubsub;

import com.mirevio.mirevio.data.api.PubsubApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollingPubsubImpl_Factory implements Factory<PollingPubsubImpl> {
  private final Provider<PubsubApi> pubsubApiProvider;

  public PollingPubsubImpl_Factory(Provider<PubsubApi> pubsubApiProvider) {
    this.pubsubApiProvider = pubsubApiProvider;
  }

  @Override
  public PollingPubsubImpl get() {
    return new PollingPubsubImpl(pubsubApiProvider.get());
  }

  public static PollingPubsubImpl_Factory create(Provider<PubsubApi> pubsubApiProvider) {
    return new PollingPubsubImpl_Factory(pubsubApiProvider);
  }

  /**
   * Skips the provider and constructs directly from a PubsubApi the caller has already resolved.
   */
  public static PollingPubsubImpl newPollingPubsubImpl(PubsubApi pubsubApi) {
    return new PollingPubsubImpl(pubsubApi);
  }
}
