/*
 * Declares the pub/sub endpoints: create or delete a subscriber, subscribe or unsubscribe it to
 * topics, and fetch the next article from its queue. A subscriberId returned by createSubscriber
 * is what the other calls take in their path.
 */
package com.mirevio.mirevio.data.api;

import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.PubsubSubscriber;
import com.mirevio.mirevio.data.model.PubsubSubscription;
import com.mirevio.mirevio.data.model.Response;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PubsubApi {
    @POST("pubsub/subscriber")
    Observable<Response<PubsubSubscriber>> createSubscriber();

    /**
     * Subscriber ids and topics are inserted unencoded throughout this interface, so they must
     * already be URL-safe.
     */
    @DELETE("pubsub/{subscriberId}")
    Observable<Response<PubsubSubscriber>> deleteSubscriber(
            @Path(value = "subscriberId", encoded = true) String subscriberId
    );

    /**
     * Each key becomes a repeated k parameter. For example, [x, y] gives ?k=x&k=y, and a null list
     * sends none.
     */
    @PUT("pubsub/{subscriberId}/topic/{topic}")
    Observable<Response<PubsubSubscription>> subscribe(
            @Path(value = "subscriberId", encoded = true) String subscriberId,
            @Path(value = "topic", encoded = true) String topic,
            @Query("k") List<String> keys);

    @DELETE("pubsub/{subscriberId}/topic/{topic}")
    Observable<Response<PubsubSubscription>> unsubscribe(
            @Path(value = "subscriberId", encoded = true) String subscriberId,
            @Path(
                    value = "topic",
                    encoded = true
            ) String topic
    );

    /**
     * This is a DELETE on the head of the subscriber's articles, so each call targets whatever is
     * at the head at that moment.
     */
    @DELETE("pubsub/{subscriberId}/articles/head")
    Observable<Response<Article>> nextArticle(
            @Path(
                value = "subscriberId",
                encoded = true
            ) String subscriberId
    );
}
