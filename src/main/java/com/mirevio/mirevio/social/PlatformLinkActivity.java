/*
 * Links an external account to the signed-in user. Callers start it through getIntent, which
 * stores the Platform. onCreate reads the platform back, from the saved state after recreation,
 * and then takes one of two paths. For GOOGLE it runs native Google Sign-In, and
 * handleGoogleSignInResult sends the ID token and then the server auth code to OauthApi. For every
 * other platform it loads a server link page in a WebView with the stored access token as a Bearer
 * header. It finishes when the page reaches the provider callback or an HTTP error ends the flow.
 */
package com.mirevio.mirevio.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mirevio.mobcam.R;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.OauthApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.internal.MirevioActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PlatformLinkActivity extends MirevioActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final String KEY_PLATFORM = "key_platform";
    private static final String SCREEN_ID = "Platform Link";
    /**
     * Request code that onActivityResult checks to send the sign-in intent's result to
     * handleGoogleSignInResult; results with any other code are ignored.
     */
    private static final int GOOGLE_AUTH_REQUEST_CODE = 36873;

    @Inject
    UserApi userApi;

    @Inject
    OauthApi oauthApi;

    @Inject
    Preference<AccessToken> accessTokenPref;

    @Inject
    Preference<List<RealmUser>> realmUsersPref;

    @Inject
    AnalyticsHelper analyticsHelper;

    @Inject
    GoogleSignInOptions googleSignInOptions;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progress)
    ProgressBar progressView;

    @BindView(R.id.close)
    ImageView closeButton;

    /**
     * The chosen platform. onSaveInstanceState saves it so that a recreated activity restores it
     * from the bundle instead of from the intent.
     */
    private Platform platform;
    /**
     * Built only on the Google path and null on every other path, so the close and destroy
     * handlers null-check it.
     */
    private GoogleApiClient googleApiClient;


    /**
     * Builds the intent shape onCreate expects, with the Platform stored as a Serializable extra
     * under KEY_PLATFORM.
     */
    public static Intent getIntent(Context context, Platform platform) {
        Intent intent = new Intent(context, PlatformLinkActivity.class);
        intent.putExtra(KEY_PLATFORM, platform);

        return intent;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_platform_link);

        ButterKnife.bind(this);

        // Cookies are cleared before the first load so the WebView does not carry a provider login
        // over from an earlier link attempt.
        clearCookies();

        // add Access token header to the link request
        final String accessToken = accessTokenPref.get().accessToken;
        // WebView sends these extra headers only with the initial loadUrl request, not with pages
        // it navigates to afterwards.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);

        // The saved bundle is preferred over the intent extras, so after recreation the value
        // written in onSaveInstanceState is the one used.
        platform = (Platform) (savedInstanceState != null ? savedInstanceState : getIntent().getExtras()).getSerializable(KEY_PLATFORM);
        if (platform == null) {
            // incorrect Intent was created
            Toast.makeText(this, R.string.link_error_platform_not_specified, Toast.LENGTH_SHORT).show();
            // finish() followed by return stops onCreate before any view setup happens.
            finish();

            return;
        }

        // Google bypasses the WebView entirely. The web view is hidden and the spinner shown while
        // the sign-in activity runs, and the outcome arrives through onActivityResult.
        if (platform == Platform.GOOGLE) {
            webView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            doGoogleAuth();

            return;
        }

        // The path segment is the enum name lower-cased with Locale.US so the default locale
        // cannot change it; in a Turkish locale TWITCH would otherwise become "twıtch" with a
        // dotless i.
        final String url = "https://api.mirevio.com/api/oauth/link/" + platform.name().toLowerCase(Locale.US);
        // JavaScript is enabled only for the TWITCH and PERISCOPE link pages; every other platform
        // loads with it disabled.
        if (Platform.TWITCH == platform || Platform.PERISCOPE == platform) {
            webView.getSettings().setJavaScriptEnabled(true);
        } else {
            webView.getSettings().setJavaScriptEnabled(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every redirect itself, so the provider's
                // login pages and the final callback all load inside it.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Success is detected by URL alone. Pages before the provider-callback path simply
                // return, and reaching that path finishes with RESULT_OK.
                if (!url.contains("mirevio.com/api/oauth/provider-callback/")) {
                    return;
                }

                // finishing for all platforms
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // getStatusCode and getReasonPhrase exist only from LOLLIPOP, so older devices
                // take the else branch and show a generic toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int statusCode = errorResponse.getStatusCode();
                    final String errorReason = errorResponse.getReasonPhrase();
                    Timber.e(String.format(Locale.getDefault(), "Linking error=%d, %s", statusCode, errorReason));
                    // 400 and 404 are only logged and leave the page open. 403 and 409 clear
                    // cookies, show a toast and cancel. Any other status, such as 500 or 502,
                    // clears cookies and cancels without a toast.
                    switch (statusCode) {
                        case 400:
                            break;

                        case 403:
                            clearCookies();
                            Toast.makeText(PlatformLinkActivity.this, R.string.link_error_generic, Toast.LENGTH_SHORT).show();

                            setResult(RESULT_CANCELED);
                            finish();

                            break;

                        case 404:
                            break;

                        case 409:
                            // account is already linked
                            clearCookies();
                            Toast.makeText(PlatformLinkActivity.this, R.string.link_error_already_linked, Toast.LENGTH_SHORT).show();

                            setResult(RESULT_CANCELED);
                            finish();

                            break;

                        case 500:
                        case 502:
                        default:
                            clearCookies();

                            setResult(RESULT_CANCELED);
                            finish();
                            break;
                    }
                } else {
                    // status code is not available before LOLLIPOP
                    Toast.makeText(PlatformLinkActivity.this, R.string.link_error_generic, Toast.LENGTH_SHORT).show();
                    // No setResult is called here, so the caller receives the default
                    // RESULT_CANCELED.
                    finish();
                }
            }
        });

        // Load initial request with private header
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so that the saved-bundle branch in onCreate can read it back after
        // recreation.
        outState.putSerializable(KEY_PLATFORM, platform);
    }

    private void doGoogleAuth() {
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends failures to onConnectionFailed. The sign-in intent is launched immediately, and
        // its result returns through onActivityResult.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, GOOGLE_AUTH_REQUEST_CODE);
    }

    @OnClick(R.id.close)
    public void onCloseButtonClicked() {
        // Closing clears cookies and releases the Google client if it is connected. It finishes
        // without setResult, so the caller gets RESULT_CANCELED.
        clearCookies();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        finish();
    }

    private void clearCookies() {
        // From LOLLIPOP, removeAllCookies runs asynchronously and its callback result is ignored;
        // older releases use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(value -> {

            });
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google sign-in request code is acted on here.
        if (requestCode == GOOGLE_AUTH_REQUEST_CODE) {
            handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // On success the ID token goes to linkGoogle first, and flatMap sends the server auth code
        // only after that call emits. observeOn moves the outcome to the main thread so the Toast
        // and finish calls run on the UI thread.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String idToken = acct.getIdToken();
            String serverAuthCode = acct.getServerAuthCode();
            oauthApi.linkGoogle(idToken)
                    .flatMap(linkGoogleResponse -> {
                        // when linkGoogle() has been executed successfully then executing serviceAuth
                        return oauthApi.giveServiceAuthCode(serverAuthCode);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(oAuthTokenResponse -> {
                        // The Google session is signed out on both success and error, so the next
                        // sign-in attempt asks for an account again.
                        Auth.GoogleSignInApi.signOut(googleApiClient);
                        if (oAuthTokenResponse != null) {
                            // A response code of 400 or above shows an auth error toast; whatever
                            // the code, the activity then finishes.
                            if (oAuthTokenResponse.code() >= 400) {
                                Toast.makeText(PlatformLinkActivity.this, R.string.error_auth, Toast.LENGTH_LONG).show();
                            }
                        }
                        finish();
                    }, throwable -> {
                        // Any error from either call is shown as the already-linked message.
                        Auth.GoogleSignInApi.signOut(googleApiClient);
                        Toast.makeText(PlatformLinkActivity.this, R.string.link_error_already_linked, Toast.LENGTH_SHORT).show();
                        finish();
                    });
        } else {
            // Sign-in was cancelled or failed, so no server call is made.
            Toast.makeText(this, R.string.error_auth, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Auto-manage calls this when the Google client cannot connect, and the activity gives up.
        Toast.makeText(this, R.string.error_google_connect, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAutoManage detaches the client from this activity's lifecycle before disconnect, and
        // the field is then cleared.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

}
