/*
 * Declares the sign-up and login endpoints: registration, password and OAuth token requests,
 * password reset, field validation, photo upload and the channel list. Each method returns an
 * Observable of the decoded response.
 */
package com.mirevio.mirevio.data.api;

import com.google.common.collect.ImmutableMap;
import com.mirevio.mirevio.data.model.AuthResponse;
import com.mirevio.mirevio.network.dto.channel.UserChannel;
import com.mirevio.mirevio.network.dto.response.PasswordResetResponse;
import com.mirevio.mirevio.network.dto.response.UploadPhotoResponse;
import com.mirevio.mirevio.network.dto.response.ValidateResponse;
import com.mirevio.mirevio.network.dto.user.AuthenticatedUserResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OnboardingApi {
    @FormUrlEncoded
    @POST("users")
    Observable<AuthenticatedUserResponse> registerUser(
            @Field("username") String username,
            @Field("password") String password,
            @Field("email") String email,
            @Field("clientId") String clientId
    );

    /**
     * Besides the explicit username and password, every entry of params is added as a form field.
     * Keys in params that repeat username or password produce duplicate fields.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Observable<AuthenticatedUserResponse> loginUser(
            @Field("username") String username,
            @Field("password") String password,
            @FieldMap ImmutableMap<String, String> params
    );

    @FormUrlEncoded
    @POST("api/oauth/authorize")
    Observable<AuthResponse> authorize(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("passwordResetRequest")
    Observable<PasswordResetResponse> resetPassword(@Field("email") String email);

    /**
     * All three values go into the query. A null locale drops that parameter rather than sending
     * an empty one.
     */
    @GET("validateSignupField")
    Observable<ValidateResponse> validateField(
            @Query("fieldValue") String fieldValue,
            @Query("fieldName") String fieldName,
            @Query("locale") String locale);

    /**
     * The multipart body is sent as built by the caller, with no form encoding.
     */
    @POST("userPhoto")
    Observable<UploadPhotoResponse> uploadImage(@Body MultipartBody body);

    /**
     * The leading slash resolves against the host root, discarding any path segment of the base
     * URL.
     */
    @GET("/channel")
    Observable<List<UserChannel>> getChannelList();
}
