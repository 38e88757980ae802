/*
 * Declares a single user search: it posts a pattern and an optional user filter, and returns the
 * matching users.
 */
package com.mirevio.mirevio.data.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirevio.mirevio.data.model.User;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SearchApi {
    /**
     * When users is null, Retrofit leaves that field out of the form, so only regex is sent.
     */
    @FormUrlEncoded
    @POST("search/byUserList")
    Observable<List<User>> searchUsers(@Field("regex") @NonNull String regex, @Field("users") @Nullable String users);
}
