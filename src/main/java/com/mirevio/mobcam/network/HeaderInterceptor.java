/*
 * OkHttp interceptor that keeps the latest token from a reactive preference in a field and
 * rewrites every outgoing request with the fixed and token headers.
 */
package com.mirevio.mobcam.network;

import android.text.TextUtils;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.data.model.AccessToken;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * This interceptor adds the current access token as a bearer "Authorization" header when one is available.
 * Every call has headers "Accept" and "User-Agent"
 *
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Volatile because the preference subscription writes it while OkHttp threads read it in
     * intercept.
     */
    private volatile AccessToken accessToken;
    private static final String USER_AGENT = buildUserAgent();

    public HeaderInterceptor(Preference<AccessToken> accessTokenPreference){
        accessTokenPreference.asObservable()
                .subscribe(token -> accessToken = token,
                        e -> {
                            // After a stream error, no Authorization header is sent from then on.
                            accessToken = null;
                            LogUtil.loge(new IllegalStateException("access token is empty", e));
                        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request that already sets one of these
        // headers ends up carrying both values.
        final Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Accept", "application/json");
        builder.addHeader("User-Agent", USER_AGENT);
        // A token object whose accessToken string is empty counts as signed out, so no header is
        // added.
        if(accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)){
            builder.addHeader("Authorization", "Bearer " + accessToken.accessToken);
        }

        return chain.proceed(builder.build());
    }

    private static String buildUserAgent() {
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) language = "xx";
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country)) country = "XX";
        return String.format("MCAndroid/%s/%s-%s", "1.0.0.148", language, country);
    }
}
