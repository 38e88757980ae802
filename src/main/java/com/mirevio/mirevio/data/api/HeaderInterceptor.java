/*
 * Adds shared headers to every request passing through an OkHttpClient. Each request gets a JSON
 * Accept header and a fixed User-Agent, plus a Bearer Authorization header when a non-empty access
 * token is known. The token is kept current by subscribing to a preference in the constructor.
 */
package com.mirevio.mirevio.data.api;

import android.text.TextUtils;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.AccessToken;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * An interceptor that we can add to any calls made through the {@code OkHttpClient} that appends
 * additional headers to the request.
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Holds the latest value from the preference stream. It stays null until the first emission
     * and is reset to null if the stream errors.
     */
    private AccessToken accessToken;

    private static final String USER_AGENT = buildUserAgent();

    public HeaderInterceptor(Preference<AccessToken> accessTokenPref) {
        // The subscription is never unsubscribed, so the interceptor keeps tracking the preference
        // for its whole lifetime.
        accessTokenPref.asObservable()
                .subscribe(accessToken -> HeaderInterceptor.this.accessToken = accessToken,
                        throwable -> {
                            // After an error, requests carry no Authorization header. The stream
                            // has also ended, so later token changes are no longer seen.
                            accessToken = null;
                            Timber.e(throwable);
                        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();

        final Request.Builder requestBuilder = original.newBuilder();
        // addHeader appends rather than replaces. A request that already has one of these headers
        // will carry both values.
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("User-Agent", USER_AGENT);

        // An empty token string is treated the same as no token, so no Authorization header is
        // added.
        if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)) {
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken.accessToken);
        }

        return chain.proceed(requestBuilder.build());
    }


    /**
     * Build out a user agent string.
     */
    private static String buildUserAgent() {
        // The agent is built once, when the class loads, so later locale changes do not alter it.
        // Missing parts fall back to placeholders: language "en" with no country yields the suffix
        // "en-XX".
        String lang = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(lang)) {
            lang = "xx";
        }

        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "XX";
        }

        return String.format("MCAndroid/%s/%s-%s", "1.0.0.148", lang, country);
    }
}
