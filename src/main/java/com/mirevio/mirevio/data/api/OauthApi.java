/*
 * Declares the Google sign-in endpoints: signing in with an ID token, linking one to the current
 * account, and handing over a server auth code.
 */
package com.mirevio.mirevio.data.api;

import com.google.gson.JsonObject;
import com.mirevio.mirevio.data.model.OnboardingUser;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OauthApi {
    @FormUrlEncoded
    @POST("oauth/sdk-login/google")
    Observable<OnboardingUser> signInGoogle(@Field("idToken") String token);

    @FormUrlEncoded
    @POST("oauth/sdk-link/google")
    Observable<JsonObject> linkGoogle(@Field("idToken") String token);

    /**
     * The auth code is sent unencoded, so it must already be form-safe. retrofit2.Response<Void>
     * exposes the status and headers while ignoring the body.
     */
    @FormUrlEncoded
    @POST("oauth/sdk-tokens/google")
    Observable<Response<Void>> giveServiceAuthCode(@Field(value = "authorizationCode", encoded = true) String authCode);
}
