/*
 * Drives AuthHelper's result handling for the link request code directly, with no activity or
 * browser, counting how often the finish callback runs and reading the latest toast. The first
 * test hands over a refusal intent and checks it synchronously. The second hands over a successful
 * response carrying a code. Its exchange completes off the main thread, so the test pumps the main
 * looper through TestHost.idleUntil until the callback fires, then checks that it fired only once.
 */
package com.mirevio.mobcam.ui.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.TestHost;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** The link path's rules in AuthHelper: a result ends the flow once. */
@RunWith(RobolectricTestRunner.class)
public class AuthHelperLinkTest {

    /**
     * The rule resets the Prefs singleton and starts a fresh server before each test, and stops it
     * after, even for the test that makes no network call.
     */
    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void refusedLinkIsReportedAndFinishesOnce() {
        // The helper gets only the application; every other dependency is null, so the refused
        // path must finish without them.
        AuthHelper helper = new AuthHelper(RuntimeEnvironment.getApplication(), null, null, null, null, null);
        AtomicInteger finished = new AtomicInteger();
        // ACCESS_DENIED.toIntent() packs an AuthorizationException into the result intent, the
        // form AppAuth returns when the user refuses.
        helper.handleOnActivityResult(AuthHelper.LINK_REQUEST_CODE, Activity.RESULT_CANCELED,
                AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent(), finished::incrementAndGet, null);
        // Exactly one call: a refusal must not also reach a later branch that would finish the
        // flow a second time.
        assertEquals(1, finished.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_error_code_request),
                ShadowToast.getTextOfLatestToast());
    }

    /** A code for a flow this helper did not start (as in a new process) is still exchanged; refused, it ends once. */
    @Test
    public void codeOfAnotherHelperIsExchanged() throws Exception {
        AuthHelper helper = new AuthHelper(RuntimeEnvironment.getApplication(), null, null, null, null, null);
        // The helper never sees this request, so it holds no pending flow of its own, as after a
        // process restart.
        AuthorizationRequest request = new AuthorizationRequest.Builder(new AuthorizationServiceConfiguration(
                Uri.parse("https://auth.example/oauth2/auth"), Uri.parse("https://auth.example/oauth2/token")),
                "YOUR_CLIENT_ID", "code", Uri.parse(TestHost.REDIRECT)).build();
        AtomicInteger finished = new AtomicInteger();
        // The response reuses the request's generated state so the two match; the code "spent" is
        // one the token endpoint refuses.
        helper.handleOnActivityResult(AuthHelper.LINK_REQUEST_CODE, Activity.RESULT_OK, new AuthorizationResponse
                .Builder(request).setState(request.state).setAuthorizationCode("spent").build().toIntent(),
                finished::incrementAndGet, null);
        // idleUntil pumps the main looper for up to 20 seconds, waiting for the exchange's result
        // to come back.
        TestHost.idleUntil(() -> finished.get() > 0);
        // After the wait, still one: the failed exchange ends the flow once.
        assertEquals(1, finished.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_error_token_request),
                ShadowToast.getTextOfLatestToast());
    }
}
