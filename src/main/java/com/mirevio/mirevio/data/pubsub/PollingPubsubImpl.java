package com.mirevio.mirevio.data.pubsub;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.mirevio.mirevio.data.api.PubsubApi;
import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.PubsubSubscriber;
import com.mirevio.mirevio.data.model.PubsubSubscription;
import com.mirevio.mirevio.data.model.Topic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps subscriber-to-topic links locally and talks to the server through PubsubApi. Every server
 * call except the article poll re-runs on error. The article poll is the only one with a test-mode
 * switch.
 */
class PollingPubsubImpl implements PubsubService {
    // topics subscribed by each subscriber, kept locally
    private Multimap<PubsubSubscriber, Topic> subscriberTopicMap;

    private PubsubApi pubsubApi;

    private boolean isTestMode;
    private Observable<Article> testNextArticleObservable;

    @Inject
    PollingPubsubImpl(PubsubApi pubsubApi) {
        this.pubsubApi = pubsubApi;
        // ArrayListMultimap allows the same topic more than once under one subscriber. get()
        // returns a live view, not a copy.
        this.subscriberTopicMap = ArrayListMultimap.create();
        isTestMode = false;
        testNextArticleObservable = Observable.empty();
    }

    /**
     * create a subscriber. When error happens, retry for 3 times
     *
     * @return the subscriber if successfully, or error if failed
     */
    @Override
    public Observable<PubsubSubscriber> createNewSubscriber() {
        // retry(3) resubscribes after up to three errors, so the server sees at most four
        // attempts.
        return pubsubApi.createSubscriber().retry(3).map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * poll article from server
     *
     * @param subscriber the subscriber param for api
     * @return next article
     */
    @Override
    public Observable<Article> getArticleObservable(@NonNull PubsubSubscriber subscriber) {
        if (isTestMode) {
            return testNextArticleObservable;
        } else {
            // repeat() resubscribes each time nextArticle completes, so polling runs until
            // unsubscribed. An error ends it, since there is no retry. Unlike the other calls,
            // results are not moved to the main thread.
            return pubsubApi.nextArticle(subscriber.subscriberId).repeat().map(response -> response.result);
        }
    }

    /**
     * delete the subscriber and all of related topics.
     *
     * @param subscriber the subscriber to delete
     * @return dummy object
     */
    @Override
    public Observable<Object> deleteSubscriber(@NonNull PubsubSubscriber subscriber) {
        // delete subscriber on the server
        return pubsubApi.deleteSubscriber(subscriber.subscriberId).map(response -> {
            // The local topics are dropped only after the server delete emits. If the delete
            // fails, they stay.
            if (subscriberTopicMap.containsKey(subscriber)) {
                subscriberTopicMap.removeAll(subscriber);
            }
            return new Object();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param subscriber the subscriber to subscribe topic
     * @param topic      the topic to subscribe
     * @return return the newly subscribed topic
     */
    @Override
    public Observable<Topic> subscribeTopic(@NonNull PubsubSubscriber subscriber, @NonNull Topic topic) {
        return pubsubApi.subscribe(subscriber.subscriberId, topic.getName(), topic.getDataKeys()).map(response -> {
            // The map stores the topic as returned by the server, not the argument passed in.
            Topic subscribedTopic = Topic.create(response.result.topic, response.result.dataKeys);
            subscriberTopicMap.put(subscriber, subscribedTopic);
            return Topic.create(response.result.topic, response.result.dataKeys);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param subscriber the subscriber to subscribe topic
     * @param topics     the topics to subscribe
     * @return return the newly subscribed topics
     */
    @Override
    public Observable<Collection<Topic>> subscribeTopics(@NonNull PubsubSubscriber subscriber, @NonNull Topic... topics) {
        // Null entries are skipped, so the zipped results match only the non-null topics.
        List<Observable<PubsubSubscription>> observableList = new ArrayList<>(topics.length);
        for (Topic topic : topics) {
            if (topic != null) {
                Observable<PubsubSubscription> observable = pubsubApi.subscribe(subscriber.subscriberId, topic.getName(), topic.getDataKeys())
                        .retry(3)
                        .map(response -> response.result);
                observableList.add(observable);
            }
        }
        // zip emits once every subscribe has emitted. If one still fails after its retries, the
        // whole call errors and nothing is recorded locally. Results are not moved to the main
        // thread.
        return Observable.zip(observableList, objects -> {
            for (Object obj : objects) {
                PubsubSubscription pubsubSubscription = (PubsubSubscription) obj;
                String name = pubsubSubscription.topic;
                String[] keys = pubsubSubscription.dataKeys;
                subscriberTopicMap.put(subscriber, Topic.create(name, keys));
            }
            // This is the live view of all topics for the subscriber, including ones subscribed
            // earlier.
            return subscriberTopicMap.get(subscriber);
        });
    }

    @Override
    public Observable<Collection<Topic>> unsubscribeAllTopics(@NonNull PubsubSubscriber subscriber) {
        // This is a live view. The request list is built from it right away, before any removal
        // runs.
        Collection<Topic> subscribedTopics = subscriberTopicMap.get(subscriber);
        List<Observable<PubsubSubscription>> observableList = new ArrayList<>(subscribedTopics.size());
        for (Topic topic : subscribedTopics) {
            if (topic != null) {
                Observable<PubsubSubscription> observable = pubsubApi.unsubscribe(subscriber.subscriberId, topic.getName())
                        .retry(3)
                        .map(response -> response.result);
                observableList.add(observable);
            }
        }
        // Any single failure after retries fails the whole call. In that case no topic is removed
        // locally.
        return Observable.zip(observableList, objects -> {
            Collection<Topic> unsubscribedTopics = new ArrayList<>();
            for (Object obj : objects) {
                PubsubSubscription pubsubSubscription = (PubsubSubscription) obj;
                String name = pubsubSubscription.topic;
                String[] keys = pubsubSubscription.dataKeys;
                unsubscribedTopics.add(Topic.create(name, keys));
                // remove from local map anyway
                subscriberTopicMap.remove(subscriber, Topic.create(name, keys));
            }
            return unsubscribedTopics;
        });
    }

    /**
     * @param subscriber the subscriber to unsubscribe topic
     * @param topic      the topic to unsubscribe
     * @return return the newly unsubscribed topic
     */
    @Override
    public Observable<Topic> unsubscribeTopic(@NonNull PubsubSubscriber subscriber, @NonNull Topic topic) {
        return pubsubApi.unsubscribe(subscriber.subscriberId, topic.getName()).map(response -> {
            Topic unsubscribedTopic = Topic.create(response.result.topic, response.result.dataKeys);
            if (subscriberTopicMap.containsKey(subscriber)) {
                // Removing through the live view removes the entry from the map itself.
                subscriberTopicMap.get(subscriber).remove(unsubscribedTopic);
            }
            return Topic.create(response.result.topic, response.result.dataKeys);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param subscriber the subscriber to get topics
     * @return any topics subscribed, or empty
     */
    @Override
    public Collection<Topic> getSubscribedTopics(@NonNull PubsubSubscriber subscriber) {
        if (subscriberTopicMap.containsKey(subscriber)) {
            // This live view reflects later subscribe and unsubscribe calls.
            return subscriberTopicMap.get(subscriber);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * clears all locally kept subscribed data
     */
    @Override
    public void reset() {
        // Local state only. No server call is made.
        subscriberTopicMap.clear();
    }

    @VisibleForTesting
    void setTestMode(boolean isTestMode) {
        // While true, getArticleObservable returns the stored observable instead of polling the
        // server.
        this.isTestMode = isTestMode;
    }

    @VisibleForTesting
    void setTestNextArticleObservable(@NonNull Observable<Article> testNextArticleObservable) {
        this.testNextArticleObservable = testNextArticleObservable;
    }
}
