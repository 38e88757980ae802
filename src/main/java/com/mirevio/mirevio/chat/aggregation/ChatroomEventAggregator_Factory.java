/*
 * Builds a ChatroomEventAggregator for Dagger's Factory interface by pulling a
 * ModerationAggregator from the held provider on each get() call, so whether aggregators are
 * shared depends on that provider.
 */
package com.mirevio.mirevio.chat.aggregation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatroomEventAggregator_Factory implements Factory<ChatroomEventAggregator> {
  private final Provider<ModerationAggregator> moderationAggregatorProvider;

  public ChatroomEventAggregator_Factory(
      Provider<ModerationAggregator> moderationAggregatorProvider) {
    this.moderationAggregatorProvider = moderationAggregatorProvider;
  }

  @Override
  public ChatroomEventAggregator get() {
    return new ChatroomEventAggregator(moderationAggregatorProvider.get());
  }

  /**
   * Wraps the given provider without calling it; nothing is resolved until get().
   */
  public static ChatroomEventAggregator_Factory create(
      Provider<ModerationAggregator> moderationAggregatorProvider) {
    return new ChatroomEventAggregator_Factory(moderationAggregatorProvider);
  }
}
