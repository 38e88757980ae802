/*
 * Hands out one shared, stateless factory through create(), while each get() builds a new, empty
 * ModerationAggregator.
 */
package com.mirevio.mirevio.chat.aggregation;

import dagger.internal.Factory;

public final class ModerationAggregator_Factory implements Factory<ModerationAggregator> {
  private static final ModerationAggregator_Factory INSTANCE = new ModerationAggregator_Factory();

  @Override
  public ModerationAggregator get() {
    return new ModerationAggregator();
  }

  public static ModerationAggregator_Factory create() {
    return INSTANCE;
  }
}
