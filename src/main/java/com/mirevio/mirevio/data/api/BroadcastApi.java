/*
 * Declares the HTTP endpoints for broadcasts: staging a broadcast, listing Facebook pages, paging
 * a user's broadcasts, and liking or unliking. Each method returns an Observable of the decoded
 * body.
 */
package com.mirevio.mirevio.data.api;

import com.google.gson.JsonObject;
import com.mirevio.mirevio.broadcast.StagedBroadcastResponse;
import com.mirevio.mirevio.network.dto.broadcast.Broadcast;
import com.mirevio.mirevio.social.FacebookPage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface BroadcastApi {
    @Deprecated
    @POST("stageBroadcast")
    Observable<StagedBroadcastResponse> stageBroadcast(@Body JsonObject body);

    /**
     * This overload sends booleans as the form values "true"/"false" and repeats the plain key
     * destinations once per list element. A null String field is left out of the form.
     */
    @FormUrlEncoded
    @POST("stageBroadcast")
    Observable<StagedBroadcastResponse> stageBroadcast(
        @Field("title") String title,
        @Field("description") String description,
        @Field("gameId") String gameId,
        @Field("mature") boolean isMature,
        @Field("saveForLater") boolean saveForLater,
        @Field("facebookPageId") String fbPageId,
        @Field("destinations") List<String> destinations
    );

    /**
     * This overload differs from the one above in two ways. It encodes its flags as ints, so 1 is
     * sent as "1". It also repeats the key destinations[] with brackets. Choose the overload whose
     * key shape the server expects.
     */
    @FormUrlEncoded
    @POST("stageBroadcast")
    Observable<StagedBroadcastResponse> stageBroadcast(
        @Field("title") String title,
        @Field("description") String description,
        @Field("saveForLater") int saveForLater,
        @Field("proceedOnError") int proceedOnError,
        @Field("facebookPageId") String fbPageId,
        @Field("destinations[]") List<String> destinations
    );

    @GET("facebookPages")
    Observable<List<FacebookPage>> getFacebookPages();

    /**
     * Paging values go into the path, not the query. For example, id "u1", index 2 and size 20
     * produce userBroadcasts/u1/2/20. A null id is rejected before the request is sent.
     */
    @GET("userBroadcasts/{id}/{index}/{size}")
    Observable<List<Broadcast>> getUserBroadcasts(
        @Path("id") String id,
        @Path("index") int index,
        @Path("size") int size
    );
    @FormUrlEncoded
    @PUT("like")
    Observable<JsonObject> likeBroadcast(@Field("broadcastId") String broadcastId);

    /**
     * Unliking puts the broadcast id in the path, while liking sends it as the form field
     * broadcastId.
     */
    @DELETE("like/{id}")
    Observable<JsonObject> unlikeBroadcast(@Path("id") String broadcastId);
}
