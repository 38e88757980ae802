/*
 * Defines the pub/sub contract. Callers obtain a subscriber from createNewSubscriber and pass it
 * to the other calls to manage topic subscriptions and receive articles. They delete the
 * subscriber when they are done with it.
 */
package com.mirevio.mirevio.data.pubsub;

import android.support.annotation.NonNull;

import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.PubsubSubscriber;
import com.mirevio.mirevio.data.model.Topic;

import java.util.Collection;

import rx.Observable;

/**
 *  responsible for:
 *  1. create, delete subscriber
 *  2. batch subscribe/unsubscribe topics
 *  3. poll article for subscribed topics
 */
public interface PubsubService {
    Observable<PubsubSubscriber> createNewSubscriber();

    Observable<Article> getArticleObservable(@NonNull PubsubSubscriber subscriber);

    Observable<Object> deleteSubscriber(@NonNull PubsubSubscriber subscriber);

    Observable<Topic> subscribeTopic(@NonNull PubsubSubscriber subscriber, @NonNull Topic topic);

    Observable<Collection<Topic>> subscribeTopics(@NonNull PubsubSubscriber subscriber, @NonNull Topic... topic);


    Observable<Collection<Topic>> unsubscribeAllTopics(@NonNull PubsubSubscriber subscriber);

    Observable<Topic> unsubscribeTopic(@NonNull PubsubSubscriber subscriber, @NonNull Topic topic);

    /**
     * Unlike the other members this is synchronous; in PollingPubsubImpl it reads the locally kept
     * map without a server call.
     */
    Collection<Topic> getSubscribedTopics(@NonNull PubsubSubscriber subscriber);

    /**
     * In PollingPubsubImpl this empties only the local subscription map and makes no server call.
     */
    void reset();
}
