/*
 * Declares the follow/friend endpoints: listing followed users with and without paging, listing
 * followers, fetching a friend listing, and following, unfollowing or toggling notifications.
 */
package com.mirevio.mirevio.data.api;

import com.google.gson.JsonObject;
import com.mirevio.mirevio.data.model.FriendListing;
import com.mirevio.mirevio.data.model.User;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface FriendApi {
        /**
     * Get a user's friends.
     *
     * @param id The ID of the user.
     */
    @GET("following/user/{id}")
    Observable<List<User>> getFriendedUsers(@Path("id") String id);

    /**
     * Get a user's friends.
     * @param id The ID of the user.
     * @param pageIndex The page index of the results.
     * @param pageSize The size of the page.
     */
    @GET("following/user/{id}/{index}/{size}")
    Observable<List<User>> getFriendedUsers(@Path(value = "id") String id,
                                            @Path(value = "index") int pageIndex,
                                            @Path(value = "size") int pageSize);

    /**
     * This uses the followers path, so it returns users following id rather than users id follows.
     * Paging works as in getFriendedUsers: index 0 and size 25 produce followers/user/{id}/0/25.
     */
    @GET("followers/user/{id}/{index}/{size}")
    Observable<List<User>> getFriendRequests(@Path(value = "id") String id,
                                            @Path(value = "index") int pageIndex,
                                            @Path(value = "size") int pageSize);

    /**
     * The id is placed in the path without encoding, so it must already be URL-safe. Note that the
     * route starts with api/social, not the follow routes used elsewhere here.
     */
    @GET("api/social/{userObjevId}/friend")
    Observable<FriendListing> getFriendListing(@Path(value = "userObjevId", encoded = true) String id);

    @DELETE("follow/user/{id}")
    Observable<JsonObject> removeFriend(@Path("id") String id);

    /**
     * Following is a form PUT keyed by oid and followedType. Unfollowing instead uses DELETE with
     * the id in the path.
     */
    @FormUrlEncoded
    @PUT("follow")
    Observable<JsonObject> addFriend(@Field("oid") String userId, @Field("followedType") String type);

    /**
     * The boolean notify is sent as "true" or "false". Both oid and followedType must match the
     * values used when following.
     */
    @FormUrlEncoded
    @PUT("followingNotifyToggle")
    Observable<JsonObject> enableNotifications(@Field("oid") String userId, @Field("followedType") String type, @Field("notify") boolean enable);

    /**
     * The response is decoded as a map from string keys to booleans. The path puts type before id.
     */
    @GET("checkIfFollower/{type}/{id}")
    Observable<Map<String, Boolean>> isFollowing(@Path("type") String type, @Path("id") String id);
}
