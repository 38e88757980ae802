/*
 * Builds the HTTP stack for injection: an OkHttpClient that runs HeaderInterceptor on each call,
 * gives authentication challenges to MirevioAuthenticator and times out after 30 seconds, plus
 * Retrofit services built on that client. Most services go through buildApi, which sets up RxJava
 * calls on the io scheduler, Gson conversion and eager validation. BroadcastApi is assembled by
 * hand without eager validation. The interceptor and the authenticator both take the same access
 * token Preference, and a separate client named "ws" carries neither of them.
 */
package com.mirevio.mirevio.data.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.network.MirevioAuthenticator;
import com.mirevio.mirevio.data.model.AccessToken;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@dagger.Module
public class ApiModule {
    /**
     * Value in seconds, applied alike to the connect, read and write timeouts in
     * provideOkHttpClient.
     */
    static private final int CONNECTION_TIMEOUT = 30;

    /**
     * API_BASE_URL serves the chat, pubsub and oauth services, and USER_BASE_URL serves the user
     * and onboarding services. Retrofit rejects a base URL that does not end in '/', which each
     * value here does.
     */
    private interface ApiConstants {
        String API_BASE_URL = "https://api.service.example/api/";
        String USER_BASE_URL = "https://api.service.example/";
    }

    @Provides
    ChatApi providesChatApi(OkHttpClient okHttpClient) {
        return buildApi(ApiConstants.API_BASE_URL, ChatApi.class, okHttpClient);
    }

    @Provides
    PubsubApi providesPubsubApi(OkHttpClient okHttpClient) {
        return buildApi(ApiConstants.API_BASE_URL, PubsubApi.class, okHttpClient);
    }

    @Provides
    UserApi providesUserApi(OkHttpClient okHttpClient) {
        return buildApi(ApiConstants.USER_BASE_URL, UserApi.class, okHttpClient);
    }

    @Provides
    OnboardingApi provideOnboardingApiService(OkHttpClient okHttpClient) {
        return buildApi(ApiConstants.USER_BASE_URL, OnboardingApi.class, okHttpClient);
    }

    @Provides
    OauthApi providesOauthApi(OkHttpClient okHttpClient) {
        return buildApi(ApiConstants.API_BASE_URL, OauthApi.class, okHttpClient);
    }

    @Provides
    PhotoApi providesPhotoApi(OkHttpClient okHttpClient) {
        return buildApi("https://www.service.example/api/", PhotoApi.class, okHttpClient);
    }

    /**
     * Creates a new Retrofit instance per call. validateEagerly(true) checks every method of
     * apiClass inside create, so a malformed interface fails at injection rather than at the first
     * request. Calls are subscribed on Schedulers.io().
     */
    private <API> API buildApi(String baseUrl, @NonNull Class<API> apiClass, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true)
                .build()
                .create(apiClass);
    }

    @Provides
    BroadcastApi providesBroadcastApi(OkHttpClient okHttpClient) {
        // Built outside buildApi, so unlike the other services it skips eager validation. Its base
        // URL equals USER_BASE_URL but is written inline.
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BroadcastApi.class);
    }

    @Provides
    @Singleton
    static com.mirevio.mobcam.network.HeaderInterceptor providesHeaderInterceptor(@NonNull Preference<AccessToken> accessTokenPreference) {
        return new com.mirevio.mobcam.network.HeaderInterceptor(accessTokenPreference);
    }

    @Provides
    MirevioAuthenticator providesAuthenticator(@NonNull Context context, @NonNull Preference<AccessToken> accessTokenPreference) {
        return new MirevioAuthenticator(context, accessTokenPreference);
    }

    @Provides
    @NonNull
    @SuppressWarnings("ConstantConditions")
    static OkHttpClient provideOkHttpClient(com.mirevio.mobcam.network.HeaderInterceptor headerInterceptor, MirevioAuthenticator authenticator) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Adding to interceptors() makes this an application interceptor, which OkHttp runs once
        // per call before redirects and retries.
        clientBuilder.interceptors().add(headerInterceptor);
        clientBuilder.authenticator(authenticator);
        clientBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        return clientBuilder.build();
    }

    /**
     * No interceptor, authenticator or timeouts are set, so this client keeps OkHttp's defaults
     * and never runs HeaderInterceptor.
     */
    @Provides
    @Named("ws")
    OkHttpClient providesWebSocketOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

}
