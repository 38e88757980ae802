/*
 * Runs an OAuth authorization-code flow through AppAuth inside an activity with a transparent
 * background, either as a plain sign-in when no platform is given or as an account link when a
 * platform is passed as the realm. onCreate builds the request and launches the authorization
 * intent. onActivityResult then routes the result by request code to onAuthComplete or
 * onLinkComplete. Both exchange the returned code for tokens on the AuthorizationService created
 * in onCreate. Sign-in stores the AccessToken, fetches and stores the current user and reports the
 * login to analytics, while linking sends the access token to userApi.link. Every path ends in
 * exit, back or destroy, each of which disposes the shared service.
 */
package com.mirevio.mobcam.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;

import dagger.android.AndroidInjection;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthActivity extends AppCompatActivity {
    /* Intent Extras */
    private static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    /* Auth */
    private static final int AUTH_REQUEST_CODE = 0x6969;
    /**
     * Sign-in and link use different request codes; onCreate picks one by whether the platform is
     * empty, and onActivityResult uses it to choose the completion handler.
     */
    private static final int LINK_REQUEST_CODE = 0x6970;
    /* Configuration */
    private static final AuthorizationServiceConfiguration authServiceConfig =
            new AuthorizationServiceConfiguration(
                    Uri.parse("https://auth.example/oauth2/auth"),
                    Uri.parse("https://auth.example/oauth2/token"));
    /**
     * Set by AndroidInjection.inject in onCreate through the generated members injector, so they
     * are null before that call.
     */
    @Inject UserApi userApi;
    @Inject Preference<AccessToken> authStore;
    @Inject Preference<User> userStore;
    @Inject AnalyticsHelper analyticsHelper;

    /**
     * Created in each onCreate and shared by the token exchanges of both flows; exit,
     * onBackPressed and onDestroy dispose it.
     */
    private AuthorizationService authorizationService;

    /**
     * Becomes true at the end of the first onCreate and is saved across recreation, so the browser
     * flow is launched once per task rather than on every rotation.
     */
    private boolean isOnResult;

    /**
     * Starts the sign-in flow; with a null platform no extra is set and onCreate falls into the
     * "prompt" branch.
     */
    public static void start(@NonNull Context context) {
        start(context, null);
    }

    public static void start(@NonNull Context context, @Nullable String platform) {
        Intent intent = new Intent(context, AuthActivity.class);
        // The extra is added inside Check.andRun; if no extra is set, getStringExtra later returns
        // null, which TextUtils.isEmpty treats as sign-in.
        Check.andRun(platform, p -> intent.putExtra(EXTRA_PLATFORM, platform));
        context.startActivity(intent, BaseActivity.getStartBundle(context));
    }

    /**
     * Link succeeds only with a full token set: a response with non-empty access and refresh
     * tokens and a non-null expiry, for example an access token, an empty refresh token and an
     * expiry gives false.
     */
    private static boolean verifyTokenResponseData(@Nullable TokenResponse response) {
        return response != null &&
                !TextUtils.isEmpty(response.refreshToken) &&
                !TextUtils.isEmpty(response.accessToken) &&
                response.accessTokenExpirationTime != null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, the order dagger.android uses for activities, so
        // the fields are set before any restored state can touch them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        /* We actually don't want this to show up */
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.activity_auth);

        /* AuthService */
        String platform = getIntent().getStringExtra(EXTRA_PLATFORM);
        // A platform such as "FooBar" gives intent=link and realm=foobar; a null or empty platform
        // gives only intent=prompt. These go to the authorization endpoint as extra query
        // parameters.
        final Map<String, String> extras = new HashMap<>();
        if (!TextUtils.isEmpty(platform)) {
            extras.put("intent", "link");
            extras.put("realm", platform.toLowerCase());
        } else {
            extras.put("intent", "prompt");
        }
        // Asks for response type "code" with scope "offline"; the custom-scheme redirect is how
        // the browser hands the result back to the app, and the link token request repeats the
        // same redirect.
        final AuthorizationRequest authRequest = new AuthorizationRequest.Builder(
                authServiceConfig,
                "YOUR_CLIENT_ID",
                "code",
                Uri.parse("com.mirevio.mobcam-prod://callback"))
                .setScope("offline")
                .setAdditionalParameters(extras)
                .build();

        authorizationService = new AuthorizationService(this);
        Intent authorizationIntent = authorizationService.getAuthorizationRequestIntent(authRequest);

        // Restores the flag so a recreated instance skips the launch below and only waits for
        // onActivityResult.
        if (savedInstanceState != null) {
            isOnResult = savedInstanceState.getBoolean("onResult");
        }

        // Launch the authorization flow only once, not again after recreation
        if (!isOnResult) {
            // Uses the same emptiness test as the extras above, so a link request always carries
            // the LINK request code.
            ActivityCompat.startActivityForResult(
                    this,
                    authorizationIntent,
                    TextUtils.isEmpty(platform) ? AUTH_REQUEST_CODE : LINK_REQUEST_CODE,
                    BaseActivity.getStartBundle(this)
            );
        }
        // Set even when the launch was skipped, so it stays true for the rest of this activity's
        // life.
        isOnResult = true;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("onResult", isOnResult);
        super.onSaveInstanceState(outState);
    }

    /**
     * resultCode is not read; AppAuth's fromIntent calls pull the response or the exception out of
     * the returned intent, and other request codes are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent responseIntent) {
        super.onActivityResult(requestCode, resultCode, responseIntent);

        if (requestCode == AUTH_REQUEST_CODE) {
            final AuthorizationResponse response = AuthorizationResponse.fromIntent(responseIntent);
            final AuthorizationException error = AuthorizationException.fromIntent(responseIntent);
            onAuthComplete(response, error);
        } else if (requestCode == LINK_REQUEST_CODE) {
            final AuthorizationResponse response = AuthorizationResponse.fromIntent(responseIntent);
            final AuthorizationException error = AuthorizationException.fromIntent(responseIntent);
            onLinkComplete(response, error);
        }
    }

    /**
     * An exception ends the flow at once. A response triggers the token exchange, and a null
     * response with no exception simply exits.
     */
    private void onAuthComplete(@Nullable AuthorizationResponse response,
                                @Nullable AuthorizationException error) {
        if (error != null) {
            LogUtil.loge(error);
            exit();
            return;
        }

        if (response != null) {
            // createTokenExchangeRequest reuses the code, redirect and code verifier of the
            // original request; the callback runs after the token endpoint answers.
            authorizationService.performTokenRequest(response.createTokenExchangeRequest(),
                    (tokenResponse, responseError) -> {
                        if (tokenResponse != null) {
                            // A missing expiry is stored as 0 rather than null.
                            final AccessToken token = new AccessToken(
                                    tokenResponse.accessToken,
                                    tokenResponse.refreshToken,
                                    tokenResponse.accessTokenExpirationTime != null ?
                                            tokenResponse.accessTokenExpirationTime : 0);
                            authStore.set(token);
                            // getMe runs on the io scheduler, where doOnNext also saves the user;
                            // the login event and exit run on the main thread. exit comes from
                            // doOnCompleted on success or from the error handler on failure.
                            userApi.getMe()
                                    .doOnNext(userStore::set)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnCompleted(this::exit)
                                    .subscribe(u -> analyticsHelper.login(u),
                                            t -> {
                                                LogUtil.loge(t);
                                                exit();
                                            });
                        } else {
                            // No token response: exit, then log whatever error AppAuth returned.
                            exit();
                            LogUtil.loge(responseError);
                        }
                    });
        } else {
            exit();
        }
    }

    /**
     * tokenError is only set when both the response and the exception are null, and then ends with
     * the token-request error toast.
     */
    private void onLinkComplete(@Nullable AuthorizationResponse response,
                                @Nullable AuthorizationException error) {
        boolean tokenError = false;
        if (error != null) {
            LogUtil.loge(error);
            showErrorAndExit(R.string.link_error_code_request);
        } else if (response != null) {
            // Built by hand rather than through createTokenExchangeRequest, but with the same
            // client, redirect and PKCE code verifier as the original authorization request.
            TokenRequest tr = new TokenRequest.Builder(
                    authServiceConfig,
                    "YOUR_CLIENT_ID")
                    .setGrantType("authorization_code")
                    .setAuthorizationCode(response.authorizationCode)
                    .setRedirectUri(Uri.parse("com.mirevio.mobcam-prod://callback"))
                    .setCodeVerifier(response.request.codeVerifier)
                    .build();

            Check.andRun(this,
                    a -> authorizationService.performTokenRequest(tr, (tokenResponse, responseError) -> {
                        if (responseError != null) {
                            showErrorAndExit(R.string.link_error_token_request);
                            LogUtil.loge(responseError);
                        } else if (verifyTokenResponseData(tokenResponse)) {
                            // The server links the platform account using only the access token;
                            // success exits quietly, failure shows the finalize error and then
                            // exits.
                            userApi.link(tokenResponse.accessToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(b -> exit(),
                                            t -> {
                                                showErrorAndExit(R.string.link_error_finalize);
                                                LogUtil.loge(t);
                                            });
                        } else {
                            // A response that fails verifyTokenResponseData is logged and the
                            // activity exits without a toast.
                            LogUtil.loge(new IllegalStateException("Missing link data in TokenResponse"));
                            exit();
                        }
                    })
            );
        } else {
            tokenError = true;
        }

        if (tokenError) {
            showErrorAndExit(R.string.link_error_token_request);
        }
    }

    /**
     * Every error path that reaches here shows a long toast and then closes the activity.
     */
    private void showErrorAndExit(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        exit();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the service is disposed here as well as
        // in onDestroy.
        authorizationService.dispose();
    }

    @Override protected void onDestroy() {
        // Also releases the service of an instance destroyed on recreation; a second dispose does
        // nothing.
        authorizationService.dispose();
        super.onDestroy();
    }

    /**
     * Disposes the service before finishAfterTransition, which plays any reverse activity
     * transition before finishing.
     */
    private void exit() {
        authorizationService.dispose();
        finishAfterTransition();
    }

}
