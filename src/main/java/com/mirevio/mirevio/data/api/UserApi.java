package com.mirevio.mirevio.data.api;

import com.google.gson.JsonObject;
import com.mirevio.mirevio.data.model.Realm;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.RealmUser;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The signed-in user and the platform accounts linked to it. The realm path value is the
 * platform's lower-case name.
 */
public interface UserApi {
    @GET("me")
    Observable<User> getMe();

    @GET("realmUsers")
    Observable<List<RealmUser>> getRealmUsers();

    @GET("realms")
    Observable<List<Realm>> getRealms();

    /**
     * Links the platform account that the access token was issued for to the signed-in user.
     */
    @FormUrlEncoded
    @POST("link")
    Observable<JsonObject> link(@Field("accessToken") String accessToken);

    @DELETE("realmUsers/{realm}/{realmUserId}")
    Observable<Void> removeRealmUser(@Path("realm") String realm, @Path("realmUserId") String realmUserId);
}
