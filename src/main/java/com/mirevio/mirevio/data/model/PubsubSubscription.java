package com.mirevio.mirevio.data.model;

/**
 * A topic as the polling pubsub server reports it subscribed, with its data keys.
 */
public class PubsubSubscription {
    public String topic;
    public String[] dataKeys;
}
