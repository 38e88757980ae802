/*
 * OkHttp Authenticator invoked when a request gets a 401. A static flag elects one thread to
 * refresh the token through an AppAuth refresh_token grant, blocking until the callback fires, and
 * to store the result in the preference. Other threads wait on the class monitor until the refresh
 * ends, then retry with whatever token is stored. When the refresh fails, the stored token is
 * replaced by an empty one and null is returned, which stops OkHttp from retrying. The flag and
 * monitor are static, so every instance shares them.
 */
package com.mirevio.mobcam.network;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.f2prateek.rx.preferences.Preference;
import com.google.common.base.Strings;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.data.model.AccessToken;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import timber.log.Timber;

public final class MirevioAuthenticator implements Authenticator {

    /**
     * compareAndSet(false, true) on this flag lets exactly one caller start a refresh.
     */
    private final static AtomicBoolean isAuthRunning = new AtomicBoolean(false);
    private static final String BACKOFF_COUNT_HEADER_KEY = "X-BackoffCount";
    private Context context;
    private Preference<AccessToken> accessTokenPref;

    /**
     * @param context           - context to init Authorisation API caller;
     * @param accessTokenPref
     */
    @Inject
    public MirevioAuthenticator(Context context, Preference<AccessToken> accessTokenPref) {
        this.context = context;
        this.accessTokenPref = accessTokenPref;
    }

    /**
     * try to attempt authentication
     *
     * @param route    - route to the service;
     * @param response - response with status code 401;
     * @return returns updated request or null in case of any failure;
     */
    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) {
        AccessToken accessToken = accessTokenPref.get();
        // Without a refresh token, or while another thread is already refreshing, this block is
        // skipped and the call goes straight to waiting and retrying.
        if (accessToken != null && accessToken.getRefreshToken() != null && isAuthRunning.compareAndSet(false, true)) {
            try {
                TokenRequest request = new TokenRequest.Builder(new AuthorizationServiceConfiguration(
                                                                    Uri.parse("https://auth.example/oauth2/auth"),
                                                                    Uri.parse("https://auth.example/oauth2/token")),
                                                                "YOUR_CLIENT_ID")
                    .setGrantType("refresh_token")
                    .setRefreshToken(accessToken.getRefreshToken())
                    .build();

                AuthorizationService authService = new AuthorizationService(context);
                // Turns the callback API into a synchronous call: blockingSingle holds this OkHttp
                // thread until performTokenRequest delivers its one result.
                Pair<TokenResponse, AuthorizationException> pair = Observable.<Pair<TokenResponse, AuthorizationException>>fromPublisher(subscriber -> {
                    authService.performTokenRequest(request, (resp, ex) -> {
                        subscriber.onNext(new Pair<>(resp, ex));
                        subscriber.onComplete();
                    });
                }).blockingSingle();
                authService.dispose();

                // Success needs both no exception and a response. A missing refresh token or
                // expiry in the response falls back to the previous token's value.
                if(pair.second == null && pair.first != null){
                    Timber.w("Authentication success");
                    accessTokenPref.set(new AccessToken(
                        pair.first.accessToken,
                        pair.first.refreshToken == null ? accessToken.getRefreshToken() : pair.first.refreshToken,
                        pair.first.accessTokenExpirationTime == null ? accessToken.getExpiresIn() : pair.first.accessTokenExpirationTime
                    ));
                } else {
                    LogUtil.loge(new IllegalStateException("Auth error! ", pair.second));
                    // Unlocks before signing out so that waiting threads wake up rather than
                    // blocking forever.
                    unlock();
                    logoutUser();
                    return null; //OAuth fail, stop requests in the chain
                }
            } catch (Throwable e){
                LogUtil.loge(e);
            }
            unlock();
        }

        // wait until a token refresh running on another thread has finished
        synchronized (MirevioAuthenticator.class) {
            // The refreshing thread has already cleared the flag, so it passes straight through.
            // Only threads that found a refresh in progress wait here.
            if (isAuthRunning.get()) {
                try {
                    MirevioAuthenticator.class.wait();
                } catch (InterruptedException e) {
                    Timber.w(e);
                    // An interrupted waiter takes the backoff path instead of the token retry.
                    return backoffFromError(response.request());
                }
            }
        }
        return updateRequestDueTo401(response, accessTokenPref.get());
    }

    private void unlock(){
        // Clears the flag only if it is set, then notifies every waiter on the class monitor.
        isAuthRunning.compareAndSet(true, false);
        synchronized (MirevioAuthenticator.class) {
            MirevioAuthenticator.class.notifyAll();
        }
    }

    private Request updateRequestDueTo401(Response response, AccessToken accessToken) {
        // let's updated request header and make a request again; an empty (signed-out) token
        // ends the retries
        if (accessToken == null || Strings.isNullOrEmpty(accessToken.accessToken)) {
            return null;
        }
        // header() replaces any existing Authorization value rather than adding a second one.
        return response.request().newBuilder()
            .header("Authorization", AccessToken.getBearerToken(accessToken))
            .build();
    }

    private Request backoffFromError(Request oldRequest) {
        // The counter header is absent on the first backoff, which gives 1. Otherwise it is the
        // stored value plus one. A non-numeric header value makes parseInt throw.
        int previousCount = Strings.isNullOrEmpty(oldRequest.header(BACKOFF_COUNT_HEADER_KEY)) ?
            1 : 1 + Integer.parseInt(oldRequest.header(BACKOFF_COUNT_HEADER_KEY));
        // For example, a header of "4" gives count 5, so null is returned and retries stop.
        if (previousCount >= 5) {
            return null;
        }
        // The wait is 2^count - 1 milliseconds: count 1 sleeps 1 ms and count 4 sleeps 15 ms.
        long sleepMillis = (long) Math.pow(2.0, previousCount) - 1;
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            Timber.w(e);
        }
        return oldRequest.newBuilder()
            .header(BACKOFF_COUNT_HEADER_KEY, Integer.toString(previousCount))
            .build();
    }

    private void logoutUser(){
        // Stores a no-argument AccessToken as the signed-out state. HeaderInterceptor and
        // updateRequestDueTo401 then omit the token whenever its accessToken string is null or
        // empty.
        accessTokenPref.set(new AccessToken());
    }
}
