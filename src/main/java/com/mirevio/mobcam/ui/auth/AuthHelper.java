/*
 * Runs the same sign-in and link flows as AuthActivity from a plain object that holds the
 * application context, so the calling screen launches the intent and forwards its activity result
 * here. getAuthIntent builds the authorization request on the io scheduler, replacing any earlier
 * AuthorizationService, and emits the intent on the main thread. handleOnActivityResult stores the
 * caller's callbacks and routes by request code. Sign-in also fetches and stores realm users
 * before the current user. finishAuth disposes the service and runs the finish callback; the fail
 * callback runs only when sign-in gets an authorization exception.
 */
package com.mirevio.mobcam.ui.auth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.RealmUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AuthHelper {

    /**
     * Public so callers can pass them to startActivityForResult; handleOnActivityResult ignores
     * any other code.
     */
    public static final int AUTH_REQUEST_CODE = 0x6969;
    public static final int LINK_REQUEST_CODE = 0x6970;

    private static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    private static final AuthorizationServiceConfiguration authServiceConfig =
            new AuthorizationServiceConfiguration(
                    Uri.parse("https://auth.example/oauth2/auth"),
                    Uri.parse("https://auth.example/oauth2/token"));

    /**
     * Supplied once through the constructor and used by the completion handlers.
     */
    private UserApi userApi;
    private AnalyticsHelper analyticsHelper;
    private Preference<AccessToken> authStore;
    private Preference<User> userStore;
    private Preference<List<RealmUser>> realmUserStore;

    /**
     * Replaced on each subscription to getAuthIntent and created on demand in the completion
     * handlers when still null.
     */
    private AuthorizationService authorizationService;
    private AuthorizationRequest authorizationRequest;
    private String platform;
    /**
     * Application context taken in the constructor; it creates the service and shows the error
     * toasts.
     */
    private Context context;

    /**
     * Overwritten on every handleOnActivityResult call; finishAuth runs the finish action and
     * onAuthComplete runs the fail action.
     */
    private @Nullable Action0 onFinishAction;
    private @Nullable Action0 onFailAction;

    public AuthHelper(Application application,
                      UserApi userApi,
                      Preference<AccessToken> authStore,
                      Preference<User> userStore,
                      Preference<List<RealmUser>> realmUserStore,
                      AnalyticsHelper analyticsHelper) {
        this.context = application.getApplicationContext();
        this.userApi = userApi;
        this.authStore = authStore;
        this.userStore = userStore;
        this.realmUserStore = realmUserStore;
        this.analyticsHelper = analyticsHelper;
    }

    /**
     * Same test as in AuthActivity: non-null response, non-empty access and refresh tokens,
     * non-null expiry.
     */
    private static boolean verifyTokenResponseData(@Nullable TokenResponse response) {
        return response != null &&
                !TextUtils.isEmpty(response.refreshToken) &&
                !TextUtils.isEmpty(response.accessToken) &&
                response.accessTokenExpirationTime != null;
    }

    /**
     * Removes any fragment tagged "dialog", adds the transaction to the back stack and shows a new
     * LoadingDialogFragment; show commits the transaction, and the caller keeps the returned
     * fragment to dismiss it.
     */
    public static DialogFragment showDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = LoadingDialogFragment.newInstance();
        newFragment.show(ft, "dialog");

        return newFragment;
    }

    /**
     * Link flow for a platform; a null or empty platform still turns into a plain "prompt"
     * sign-in.
     */
    public Observable<Intent> getAuthIntent(@Nullable String platform) {
        return getAuthIntent(platform, "link");
    }

    /**
     * Same as the link variant but sends intent=refresh for a non-empty platform.
     */
    public Observable<Intent> getReAuthIntent(@Nullable String platform) {
        return getAuthIntent(platform, "refresh");
    }

    /**
     * The platform is stored at once, but nothing else happens until subscription. Each
     * subscription builds a fresh request on the io scheduler and delivers the intent on the main
     * thread.
     */
    public Observable<Intent> getAuthIntent(@Nullable String platform, String intent) {
        setPlatform(platform);

        return Observable.fromCallable(() -> {
            final Map<String, String> extras = new HashMap<>();
            // For example, platform "FooBar" with intent "refresh" gives intent=refresh and
            // realm=foobar; an empty platform ignores the intent argument.
            if (!TextUtils.isEmpty(platform)) {
                extras.put("intent", intent);
                extras.put("realm", platform.toLowerCase());
            } else {
                extras.put("intent", "prompt");
            }

            // The previous service, if any, is disposed before being replaced, so repeated calls
            // keep only one live service.
            Check.andRun(authorizationService, s -> authorizationService.dispose());
            authorizationRequest = new AuthorizationRequest.Builder(
                    authServiceConfig,
                    "YOUR_CLIENT_ID",
                    "code",
                    Uri.parse("com.mirevio.mobcam-prod://callback"))
                    .setScope("offline")
                    .setAdditionalParameters(extras)
                    .build();

            authorizationService = new AuthorizationService(context);
            return authorizationService.getAuthorizationRequestIntent(authorizationRequest);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * onFinish runs at the end of every handled flow; onFail is optional.
     */
    public void handleOnActivityResult(
            int requestCode,
            int resultCode,
            Intent responseIntent,
            Action0 onFinish,
            @Nullable Action0 onFail) {
        this.onFinishAction = onFinish;
        this.onFailAction = onFail;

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

    private void onAuthComplete(@Nullable AuthorizationResponse response,
                                @Nullable AuthorizationException error) {
        if (error != null) {
            LogUtil.loge(error);
            // On an authorization exception the fail action runs first, then finishAuth runs the
            // finish action too.
            Check.andRun(onFailAction, Action0::call);
            finishAuth();
            return;
        }

        if (response != null) {
            // The service is still null when getAuthIntent has not run on this helper, so the
            // exchange creates one.
            if (authorizationService == null) {
                authorizationService = new AuthorizationService(context);
            }
            authorizationService.performTokenRequest(response.createTokenExchangeRequest(),
                    (tokenResponse, responseError) -> {
                        if (tokenResponse != null) {
                            final AccessToken token = new AccessToken(
                                    tokenResponse.accessToken,
                                    tokenResponse.refreshToken,
                                    tokenResponse.accessTokenExpirationTime != null ?
                                            tokenResponse.accessTokenExpirationTime : 0);
                            authStore.set(token);
                            // For each realm-user emission, flatMap starts getMe after storing the
                            // list. The user is then stored and logged to analytics on the main
                            // thread, and finishAuth runs on completion or error.
                            userApi.getRealmUsers()
                                    .doOnNext(realmUserStore::set)
                                    .flatMap(r -> userApi.getMe())
                                    .doOnNext(userStore::set)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnCompleted(this::finishAuth)
                                    .subscribe(u -> analyticsHelper.login(u),
                                            t -> {
                                                LogUtil.loge(t);
                                                finishAuth();
                                            });
                        } else {
                            // A null token response ends the flow and then logs the AppAuth error.
                            finishAuth();
                            LogUtil.loge(responseError);
                        }
                    });
        } else {
            finishAuth();
        }
    }

    private void onLinkComplete(@Nullable AuthorizationResponse response,
                                @Nullable AuthorizationException error) {
        // Set only when both response and exception are null, and then reported as a token-request
        // error.
        boolean tokenError = false;
        if (error != null) {
            LogUtil.loge(error);
            showErrorAndExit(R.string.link_error_code_request);
        } else if (response != null) {
            TokenRequest tr = new TokenRequest.Builder(
                    authServiceConfig,
                    "YOUR_CLIENT_ID")
                    .setGrantType("authorization_code")
                    .setAuthorizationCode(response.authorizationCode)
                    .setRedirectUri(Uri.parse("com.mirevio.mobcam-prod://callback"))
                    .setCodeVerifier(response.request.codeVerifier)
                    .build();

            // As in sign-in, the service can be null when getAuthIntent was never called here.
            if (authorizationService == null) {
                authorizationService = new AuthorizationService(context);
            }
            Check.andRun(this,
                    a -> authorizationService.performTokenRequest(tr, (tokenResponse, responseError) -> {
                        if (responseError != null) {
                            showErrorAndExit(R.string.link_error_token_request);
                            LogUtil.loge(responseError);
                        } else if (verifyTokenResponseData(tokenResponse)) {
                            // Success calls finishAuth without a toast; failure shows the finalize
                            // error before finishing.
                            userApi.link(tokenResponse.accessToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(b -> finishAuth(),
                                            t -> {
                                                showErrorAndExit(R.string.link_error_finalize);
                                                LogUtil.loge(t);
                                            });
                        } else {
                            // Incomplete token data is logged and the flow finishes without a
                            // toast, so the caller sees only onFinish.
                            LogUtil.loge(new IllegalStateException("Missing link data in TokenResponse"));
                            finishAuth();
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
     * The toast uses the application context, so it does not depend on the calling screen.
     */
    private void showErrorAndExit(@StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        finishAuth();
    }

    /**
     * Disposes the current service, if any, then runs the finish action when one was given.
     */
    private void finishAuth() {
        Check.andRun(authorizationService, (as) -> as.dispose());
        Check.andRun(onFinishAction, Action0::call);
    }

    /**
     * Stores the platform passed to getAuthIntent.
     */
    public void setPlatform(@Nullable String platform) {
        this.platform = platform;
    }
}
