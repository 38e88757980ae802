package com.mirevio.mirevio.data.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * A polling pubsub subscriber, equal to another with the same id.
 */
public class PubsubSubscriber {
    public String subscriberId;

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof PubsubSubscriber && TextUtils.equals(subscriberId, ((PubsubSubscriber) o).subscriberId);
    }

    @Override
    public int hashCode() {
        return subscriberId == null ? 0 : subscriberId.hashCode();
    }
}
