package com.mirevio.mobcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.network.util.BasicHeaderAdderInterceptor;
import com.mirevio.mirevio.network.util.SpecialHeaderInterceptor;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.onboarding.GetStartedFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;
import com.mirevio.mobcam.ui.onboarding.OnboardingFragment;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The start area's jobs (A1-A6 in shared/PROJECT.md), run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE};

    @Rule
    public final TestHost host = new TestHost();

    /** Prefs as a new process finds it: the app's singleton holds the file of an earlier test until remade. */
    private static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the 100 ms network check runs on the io scheduler; routing shows a page, the error or the permission request
        TestHost.idleUntil(() -> shown(activity) != null || shadowOf(activity).peekNextStartedActivityForResult() != null
                || activity.getSupportFragmentManager().findFragmentByTag("ERROR_DIALOG_TAG") != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static Prefs prefs() {
        return Prefs.getInstance(TestHost.app());
    }

    /** A signed-in user whose Prefs copy launch routing has still to make (as right after sign-in). */
    private void signedIn() throws Exception {
        host.signIn();
        prefs().saveUser(null);
    }

    /** Answers the runtime permission request that the activity made, as the user would in the system's dialog. */
    private static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(names));
        if (grant) {
            shadowOf(TestHost.app()).grantPermissions(PERMISSIONS);
        }
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A1: the manifest's launcher starts through MobcamApplication and shows its first screen. */
    @Test
    public void a1_launcherStartsThroughTheApplication() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof MobcamApplication);

        TestHost.idleUntil(() -> shown(activity) != null); // after the 100 ms network check on the io scheduler
        assertEquals(OnboardingFragment.class, shown(activity).getClass());
    }

    /** A2, no network: the error dialog shows, and its button closes the app. (Guests: a1, a3.) */
    @Test
    public void a2_offline_errorDialogClosesTheApp() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) TestHost.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ERROR_DIALOG_TAG");
        assertEquals(activity.getString(R.string.error_pure_internet),
                ((TextView) error.getView().findViewById(R.id.error_title)).getText().toString());
        error.getView().findViewById(R.id.error_closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * A2, signed in: the stream key from GET /channel is kept in Prefs; denied permissions bring the dialog
     * whose OK asks again; granted ones lead to the overlay page, then PlayStreamActivity while MainActivity finishes.
     */
    @Test
    public void a2_signedIn_streamKeyPermissionsOverlayThenStream() throws Exception {
        signedIn();
        ComponentName overlayPage = new ComponentName("com.android.settings", "com.android.settings.Overlay");
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(TestHost.app().getPackageManager()).addActivityIfNotPresent(overlayPage);
        shadowOf(TestHost.app().getPackageManager()).addIntentFilterForActivity(overlayPage, filter);

        MainActivity activity = launch();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(host.server.state().data.broadcaster.streamKey, prefs().getStreamKey());
        assertEquals(View.GONE, activity.findViewById(R.id.main_container).getVisibility());

        answerPermissions(activity, false);
        MaterialDialog denied = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit), denied.getActionButton(DialogAction.NEGATIVE).getText());
        denied.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        answerPermissions(activity, true);
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertEquals(PlayStreamActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A2, signed in: Exit on the dialog of denied permissions closes the app. */
    @Test
    public void a2_permissionsDenied_exitClosesTheApp() throws Exception {
        signedIn();
        MainActivity activity = launch();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        answerPermissions(activity, false);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A2, a guest: the screen turned while the network check waits still routes to onboarding. */
    @Test
    public void a2_recreatedDuringTheCheck_stillRoutes() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> clock);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(OnboardingFragment.class, shown(activity).getClass());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /**
     * A3: three pages, Done only on the last; Done leads to get-started, the pages gone with onboarding, and
     * onboarding is not shown again; OnboardingActivity shows the same pager, and Done closes it.
     */
    @Test
    public void a3_onboarding() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.onboarding_viewPager);
        View done = activity.findViewById(R.id.onboarding_done);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page == 2, done.getVisibility() == View.VISIBLE);
        }
        done.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(GetStartedFragment.class, shown(activity).getClass());
        assertEquals(Collections.singletonList(shown(activity)), activity.getSupportFragmentManager().getFragments());
        assertFalse(prefs().isFirstStart());
        assertEquals(GetStartedFragment.class, shown(launch()).getClass());

        OnboardingActivity howTo = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        pager = howTo.findViewById(R.id.onboarding_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        howTo.findViewById(R.id.onboarding_done).performClick();
        assertTrue(howTo.isFinishing());
    }

    /** A4: Terms and Privacy on get-started open the in-app web view with title and page; back closes it. */
    @Test
    public void a4_termsAndPrivacyOpenTheWebView() throws Exception {
        prefs().clearFirstStart();
        MainActivity activity = launch();
        TextView links = activity.findViewById(R.id.splash_tos_and_privacy_policy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        View container = activity.findViewById(R.id.web_view_container);
        TextView title = activity.findViewById(R.id.toolbar_title);
        WebView web = activity.findViewById(R.id.web_view);
        String[][] pages = {{activity.getString(R.string.tos), "/pages/tos"},
                {activity.getString(R.string.privacy_policy), "/pages/privacypolicy"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(pages[i][0], title.getText().toString());
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(pages[i][1]));
            if (i == 0) {
                activity.onBackPressed();
            } else {
                activity.findViewById(R.id.toolbar_btn_back).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(View.GONE, container.getVisibility());
            assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        }
        assertFalse(activity.isFinishing());
    }

    /**
     * A5: Get started -> AppAuth in the browser; refused, the Get started button comes back; accepted, the code
     * is exchanged for a token, realm users and me are stored, and routing goes on to the permission step.
     */
    @Test
    public void a5_signIn() throws Exception {
        TestHost.installBrowser();
        prefs().clearFirstStart();
        MainActivity activity = launch();
        View getStarted = activity.findViewById(R.id.splash_getstarted);
        getStarted.performClick();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(View.GONE, getStarted.getVisibility());
        host.playBrowser(activity, "access_denied");
        TestHost.idleUntil(() -> getStarted.getVisibility() == View.VISIBLE && getStarted.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_container).getVisibility());

        getStarted.performClick();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        host.playBrowser(activity, null);
        TestHost.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        AccessToken token = storedToken();
        assertNotNull(token.accessToken);
        assertNotNull(token.getRefreshToken());
        assertTrue(TestHost.app().getSharedPreferences("linked", 0).getString("linked", "").contains("maya_runs"));
        assertTrue(TestHost.app().getSharedPreferences("user", 0).getString("user", "").contains("\"maya\""));
        assertEquals("maya", prefs().getUser().username);
    }

    /**
     * A6: API calls carry Accept, User-Agent and the bearer token; when the token has expired the call gets 401,
     * MirevioAuthenticator refreshes it at the token endpoint and the call succeeds with the new token stored.
     */
    @Test
    public void a6_authenticatedCalls() throws Exception {
        signedIn();
        String old = storedToken().accessToken;
        while (host.server.takeRequest() != null) {
            continue;
        }
        host.server.expireToken("maya");
        launch();
        TestHost.idleUntil(() -> prefs().getStreamKey() != null);

        List<RecordedRequest> requests = new ArrayList<>();
        for (RecordedRequest r; (r = host.server.takeRequest()) != null; ) {
            requests.add(r);
        }
        String fresh = storedToken().accessToken;
        assertNotEquals(old, fresh);
        assertEquals(3, requests.size());
        assertEquals("/channel", requests.get(0).getPath());
        assertEquals("Bearer " + old, requests.get(0).getHeader("Authorization"));
        assertEquals("/oauth2/token", requests.get(1).getPath());
        assertTrue(requests.get(1).getBody().readUtf8().contains("grant_type=refresh_token"));
        assertEquals("/channel", requests.get(2).getPath());
        assertEquals("Bearer " + fresh, requests.get(2).getHeader("Authorization"));
        for (RecordedRequest call : Arrays.asList(requests.get(0), requests.get(2))) {
            assertEquals("application/json", call.getHeader("Accept"));
            assertTrue(call.getHeader("User-Agent").startsWith("MCAndroid/1.0.0.148/"));
        }
    }

    /** A6: a refused refresh signs out (an empty token); a later call answered 401 is not retried with it. */
    @Test
    public void a6_refusedRefreshSignsOut() throws Exception {
        signedIn();
        TestHost.app().getSharedPreferences("auth", 0).edit()
                .putString("access_token", new Gson().toJson(new AccessToken("stale", "unknown", 0))).commit();
        launch();
        assertNull(storedToken().accessToken);
        prefs().saveUser(null);
        while (host.server.takeRequest() != null) {
            continue;
        }
        launch();
        TestHost.idleUntil(() -> prefs().getUser().username != null);
        assertEquals("/channel", host.server.takeRequest().getPath());
        assertNull(host.server.takeRequest());
    }

    /** A6: a call stopped by the server's non-dismissible message is answered by the header interceptors, empty. */
    @Test
    public void a6_stoppedCallIsAnsweredEmpty() throws Exception {
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setHeader("M-NonDismissibleMessage", "Update the app").setBody("{}"));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BasicHeaderAdderInterceptor())
                    .addInterceptor(new SpecialHeaderInterceptor()).build();
            try (Response response = client.newCall(new Request.Builder().url(web.url("/me")).build()).execute()) {
                assertEquals(203, response.code());
                assertEquals("", response.body().string());
            }
        }
    }

    private static AccessToken storedToken() {
        return new Gson().fromJson(TestHost.app().getSharedPreferences("auth", 0).getString("access_token", null),
                AccessToken.class);
    }
}
