/*
 * Robolectric tests that drive the stream screen's settings panel through its real views against
 * the server held by the TestHost rule. Most tests call openPanel, which builds the stream screen
 * through the host, clicks its settings button and waits for the panel. They then act on views and
 * check SharedPreferences, Prefs, the server's recorded state or the intents the activity started.
 * The row, destination, text and find helpers search the view tree as it is at that moment and
 * give null until a view appears, so they are polled through TestHost.idleUntil. Tests that swap
 * an RxJava scheduler undo it in finally so later tests run on the defaults.
 */
package com.mirevio.mobcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.Request;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.PlatformLinkActivity;
import com.mirevio.mirevio.ui.button.RealmButton;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.auth.AuthActivity;
import com.mirevio.mobcam.ui.onboarding.OnboardingActivity;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;

import server.State;

/** The settings panel's jobs (T1-T7 in shared/PROJECT.md), run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Each test reaches the server, its accounts and the browser replay through this rule
     * instance, while waiting and app access go through TestHost's static helpers.
     */
    @Rule
    public final TestHost host = new TestHost();

    /** T1: title and description typed are kept and staged; the buttons switch destinations; Save closes. */
    @Test
    public void t1_broadcastTab() throws Exception {
        // Waits until Twitch shows activated, so the toggles below start from a known state.
        PlayStreamActivity activity = openPanel();
        RealmButton twitch = activity.findViewById(R.id.broadcast_settings_realm_twitch);
        RealmButton google = activity.findViewById(R.id.broadcast_settings_realm_youtube);
        TestHost.idleUntil(() -> twitch.getState() == RealmButton.State.ACTIVATED);
        EditText title = activity.findViewById(R.id.broadcast_settings_title_broadcast_edit);
        title.setText("Hill repeats");
        ((EditText) activity.findViewById(R.id.broadcast_settings_description_broadcast_edit)).setText("Six times up");
        // The title reaches Prefs as it is typed, before Save is pressed.
        assertEquals("Hill repeats", Prefs.getInstance(TestHost.app()).getBroadcastTitle());
        // Clearing the title after it was stored checks that the staged broadcast carries the
        // empty text and not the earlier value.
        title.setText("");

        // Traced: Twitch goes from activated to deactivated, and YouTube is clicked twice, off and
        // back on, so it ends activated and only twitch is left in the disabled list.
        twitch.performClick();
        google.performClick();
        google.performClick();
        assertEquals(RealmButton.State.DEACTIVATED, twitch.getState());
        assertEquals(RealmButton.State.ACTIVATED, google.getState());
        // The disabled destinations are kept as a JSON array under the key "disabled" in the
        // preferences file of the same name.
        assertEquals("[\"twitch\"]", TestHost.app().getSharedPreferences("disabled", 0).getString("disabled", null));

        // Save hides the panel container as INVISIBLE, not GONE.
        activity.findViewById(R.id.broadcast_settings_save).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.play_stream_settings_container).getVisibility());
        // The staged broadcast shows that the empty title, the description and the destination
        // choices all reached the server.
        State.Broadcast staged = goLive(activity);
        assertEquals("", staged.title);
        assertEquals("Six times up", staged.description);
        assertFalse(staged.destinations.contains("twitch"));
        assertTrue(staged.destinations.contains("google"));
    }

    /**
     * T2: an unlinked platform's button links it through the browser, and the reloaded list also drops an account
     * unlinked elsewhere; a Reauthorize row renews a linked one.
     */
    @Test
    public void t2_linkAndReauthorize() throws Exception {
        // Lets the browser intent resolve, so linking can start an activity for result.
        TestHost.installBrowser();
        // Without this scope the linked Twitch account is offered for renewal, which later gives
        // its row the Reauthorize label.
        host.account("twitch").scopes.remove("channel_stream");
        PlayStreamActivity activity = openPanel();
        RealmButton facebook = activity.findViewById(R.id.broadcast_settings_realm_fb);
        RealmButton twitch = activity.findViewById(R.id.broadcast_settings_realm_twitch);
        TestHost.idleUntil(() -> twitch.getState() == RealmButton.State.ACTIVATED);
        EditText title = activity.findViewById(R.id.broadcast_settings_title_broadcast_edit);
        title.setText("Hill repeats");
        // The Google account is unlinked on the server only after the panel has loaded, so the
        // YouTube row can show Connect only if the list is fetched again after the Facebook link.
        host.account("google").linked = false;
        facebook.performClick();
        // The link flow opens the browser for a result; playBrowser with a null error answers it
        // as accepted.
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        host.playBrowser(activity, null);
        TestHost.idleUntil(() -> facebook.getState() == RealmButton.State.ACTIVATED);
        assertTrue(host.account("facebook").linked);
        // The token exchange must carry the PKCE verifier.
        assertTrue(lastTokenRequest().contains("code_verifier="));
        // The typed title survives the round trip through the browser.
        assertEquals("Hill repeats", title.getText().toString());
        showProfile(activity);
        TestHost.idleUntil(() -> "Disconnect".equals(text(row(activity, "Facebook"), R.id.pref_realm_link)));
        assertEquals("Maya R.", text(row(activity, "Facebook"), R.id.pref_realm_user));
        assertEquals("Connect", text(row(activity, "YouTube"), R.id.pref_realm_link));

        TestHost.idleUntil(() -> "Reauthorize".equals(text(row(activity, "Twitch"), R.id.pref_realm_link)));
        // Clears earlier launches so the next peek sees only the browser started by Reauthorize.
        shadowOf(activity).clearNextStartedActivities();
        row(activity, "Twitch").performClick();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        host.playBrowser(activity, null);
        TestHost.idleUntil(() -> "Disconnect".equals(text(row(activity, "Twitch"), R.id.pref_realm_link)));
        assertTrue(host.account("twitch").scopes.contains("channel_stream"));
    }

    /** T2 through AuthActivity: the link code is exchanged with its PKCE verifier and the platform is linked. */
    @Test
    public void t2_authActivityLinks() throws Exception {
        TestHost.installBrowser();
        host.signIn();
        // The platform is passed to AuthActivity as the upper-case name in this extra.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                new Intent(TestHost.app(), AuthActivity.class).putExtra("EXTRA_PLATFORM", "FACEBOOK")).setup().get();
        host.playBrowser(auth, null);
        TestHost.idleUntil(auth::isFinishing);
        assertTrue(host.account("facebook").linked);
        assertTrue(lastTokenRequest().contains("code_verifier="));
    }

    /** T2 in the web link screen: turned (recreated), it keeps its platform and loads that platform's link page. */
    @Test
    public void t2_linkScreenKeepsItsPlatform() throws Exception {
        host.signIn();
        PlatformLinkActivity link = Robolectric.buildActivity(PlatformLinkActivity.class,
                PlatformLinkActivity.getIntent(TestHost.app(), Platform.TWITCH)).setup().recreate().get();
        assertFalse(link.isFinishing());
        assertTrue(shadowOf((WebView) link.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/link/twitch"));
    }

    /** The panel's button is bound only while the stream screen is resumed: not when it pauses first, again on resume. */
    @Test
    public void settingsButtonBoundOnlyWhileResumed() throws Exception {
        // A TestScheduler as the RxJava 2 computation scheduler keeps the delayed binding from
        // running until the clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            ActivityController<PlayStreamActivity> screen = host.openStreamScreen();
            View button = screen.get().findViewById(R.id.play_stream_settings);
            // Pausing before the clock moves means the pending bind would fire after the pause;
            // the assertion below requires that it leaves the button without a listener.
            screen.pause();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(button.hasOnClickListeners());
            // After resume the same one-second advance must bind it again.
            screen.resume();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(button.hasOnClickListeners());
        } finally {
            // Restores the default schedulers so later tests are unaffected.
            RxJavaPlugins.reset();
        }
    }

    /** T3: unlink after confirming; the last sign-in platform is refused with its message. */
    @Test
    public void t3_unlink() throws Exception {
        // With the mirevio account unlinked, Twitch and YouTube are the sign-in platforms left, so
        // once Twitch goes, YouTube is the last one.
        host.account("mirevio").linked = false;
        PlayStreamActivity activity = openPanel();
        showProfile(activity);
        TestHost.idleUntil(() -> "Disconnect".equals(text(row(activity, "Twitch"), R.id.pref_realm_link)));
        row(activity, "Twitch").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> "Connect".equals(text(row(activity, "Twitch"), R.id.pref_realm_link)));
        assertFalse(host.account("twitch").linked);

        row(activity, "YouTube").performClick();
        String refusal = activity.getString(R.string.link_error_unlink_last);
        // The refusal is found by searching the whole window for a TextView with that exact
        // string.
        TestHost.idleUntil(() -> find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && refusal.contentEquals(((TextView) v).getText())) != null);
        // The refusal brings no new dialog: the latest one is still the earlier confirmation.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertTrue(host.account("google").linked);
    }

    /** T3's lists, left before the platforms arrive: the late answer (here a failure) does not reach them. */
    @Test
    public void t3_leftBeforeThePlatformsArrive() throws Exception {
        // RxJava 1 io work is held on this scheduler, so the platform request waits until
        // triggerActions.
        rx.schedulers.TestScheduler io = new rx.schedulers.TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        // Turns an uncaught error on this thread into a test failure.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { // the app's crash on a device
            throw new AssertionError(e);
        });
        try {
            // The screen is fully destroyed before any io work runs.
            host.openStreamScreen().pause().stop().destroy();
            // With the server stopped, the held request fails when it finally runs.
            host.server.stop();
            // Runs the held request, then delivers its result on the main looper. The test passes
            // only if nothing throws.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.reset();
            // Drops the handler so later tests get the default behaviour.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    /** T4: with Facebook linked, the destination row lists its pages; the chosen page is stored and staged. */
    @Test
    public void t4_facebookDestination() throws Exception {
        host.account("facebook").linked = true;
        PlayStreamActivity activity = openPanel();
        showProfile(activity);
        // Before a page is chosen, the destination row shows the account's own user name.
        TestHost.idleUntil(() -> "Maya R.".equals(text(destination(activity), R.id.pref_realm_stream_destination)));
        destination(activity).performClick();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pages = dialog.findViewById(R.id.list);
        // A page is matched by its name view, and the click goes to that view's parent, the list
        // item.
        Predicate<View> page = v -> v.getId() == R.id.dest_name && "Hill Repeats".contentEquals(((TextView) v).getText());
        TestHost.idleUntil(() -> find(pages, page) != null);
        ((View) find(pages, page).getParent()).performClick();
        TestHost.idleUntil(() -> "Hill Repeats".equals(text(destination(activity), R.id.pref_realm_stream_destination)));
        // Choosing a page closes the picker dialog.
        assertFalse(dialog.isShowing());

        activity.onBackPressed();
        State.Broadcast staged = goLive(activity);
        // The chosen page reaches the server with the broadcast, and Facebook is among its
        // destinations.
        assertEquals("fbpage-302", staged.facebookPageId);
        assertTrue(staged.destinations.contains("facebook"));
    }

    /**
     * T5, with the screens drawn as the start draws them: the gallery hands back an image -> userPhoto stores its
     * bytes -> the stored address shown; a failed upload ends the wait.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void t5_profilePhoto() throws Exception {
        // Native graphics mode lets the test bitmap be encoded as a real PNG, as the start would
        // draw it.
        PlayStreamActivity activity = openPanel();
        showProfile(activity);
        File picked = pickFromGallery(activity);
        TestHost.idleUntil(() -> Prefs.getInstance(TestHost.app()).getUser().profileLogo != null);
        String logo = Prefs.getInstance(TestHost.app()).getUser().profileLogo;
        // The stored logo address must equal the one the server recorded.
        assertEquals(host.server.state().data.broadcaster.profileLogo, logo);
        // Fetching that address must return the picked file's bytes; both sides are compared as
        // UTF-8 strings.
        assertEquals(new String(Files.readAllBytes(picked.toPath()), StandardCharsets.UTF_8), TestHost.http("GET", logo, null, null));
        ImageView avatar = activity.findViewById(R.id.settings_avatar_image);
        // Glide keeps its request in the view tag; a complete request means the avatar finished
        // loading.
        TestHost.idleUntil(() -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
        // The upload shows a MaterialDialog that must close once the upload ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Keeps the first wait dialog so the failed upload's own dialog can be told apart.
        Dialog done = ShadowDialog.getLatestDialog();
        // With the server stopped, the second upload fails; its dialog must still close and the
        // stored logo stay as before.
        host.server.stop();
        pickFromGallery(activity);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != done);
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(logo, Prefs.getInstance(TestHost.app()).getUser().profileLogo);
    }

    /** T6: log out clears the token, user and linked accounts and MainActivity shows get-started. */
    @Test
    public void t6_logOut() throws Exception {
        PlayStreamActivity activity = openPanel();
        showProfile(activity);
        activity.findViewById(R.id.settings_logout_btn).performClick();
        // Log out must clear the token, the user and the linked accounts from their own preference
        // files.
        assertFalse(TestHost.app().getSharedPreferences("auth", 0).contains("access_token"));
        assertFalse(TestHost.app().getSharedPreferences("user", 0).contains("user"));
        assertFalse(TestHost.app().getSharedPreferences("linked", 0).contains("linked"));
        assertNull(Prefs.getInstance(TestHost.app()).getUser().username);
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The MainActivity built from the started intent must reach get-started.
        TestHost.idleUntil(() -> main.findViewById(R.id.splash_getstarted) != null);
    }

    /** T7: How-to opens OnboardingActivity; FAQ opens its page in a custom tab. */
    @Test
    public void t7_howToAndFaq() throws Exception {
        PlayStreamActivity activity = openPanel();
        showProfile(activity);
        activity.findViewById(R.id.settings_howto_broadcast).performClick();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_faq).performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(Uri.parse("https://help.example/faq"), faq.getData());
        // The session extra marks the intent as one for a custom tab.
        assertTrue(faq.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    /** Signed in with the permissions granted, the stream screen started and its settings panel opened by its button. */
    private PlayStreamActivity openPanel() throws Exception {
        PlayStreamActivity activity = host.openStreamScreen().get();
        activity.findViewById(R.id.play_stream_settings).performClick();
        // The panel counts as open only when its container is VISIBLE.
        TestHost.idleUntil(() -> activity.findViewById(R.id.play_stream_settings_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The form of the last token request the stand-in received. */
    private String lastTokenRequest() throws Exception {
        String form = null;
        // Loops until takeRequest gives null and keeps the last token form, so each call uses up
        // the recorded requests; with none recorded it returns null.
        for (RecordedRequest r; (r = host.server.takeRequest()) != null; ) {
            if ("/oauth2/token".equals(r.getPath())) form = r.getBody().readUtf8();
        }
        return form;
    }

    /**
     * Tab index 1 is the profile tab, where the sign-in platform rows, avatar, log out and help
     * items are found.
     */
    private static void showProfile(Activity activity) {
        ((TabLayout) activity.findViewById(R.id.settings_tabs)).getTabAt(1).select();
    }

    /**
     * Taps start and waits for the server to record a broadcast.
     */
    private State.Broadcast goLive(Activity activity) throws Exception {
        activity.findViewById(R.id.play_stream_start).performClick();
        TestHost.idleUntil(() -> !host.server.state().broadcasts.isEmpty());
        // Returns the first recorded broadcast, so each test reads only one staged broadcast.
        return host.server.state().broadcasts.get(0);
    }

    /** Taps the avatar, chooses "Your photos" and answers the picker with an image file the test made. */
    private static File pickFromGallery(Activity activity) throws Exception {
        activity.findViewById(R.id.settings_avatar_image).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the avatar dialog's list is the gallery choice.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The image is written to the app's cache dir so the file URI handed back can be read.
        File image = File.createTempFile("gallery", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 32 by 32 ARGB bitmap compressed to PNG gives a small valid image.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pending picker request as the gallery would, with the file's URI as data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return image;
    }

    private static ViewGroup logins(PlayStreamActivity activity) {
        // The platform list is the first RecyclerView found depth-first inside the container.
        return (ViewGroup) find(activity.findViewById(R.id.settings_login_platforms_container), v -> v instanceof RecyclerView);
    }

    /** The sign-in platforms' row holding a view that matches, as the list shows it now. */
    private static View row(PlayStreamActivity activity, Predicate<View> match) {
        // Checks only the list's direct children, so it returns the whole row holding the match,
        // or null if no row matches yet.
        ViewGroup list = logins(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), match) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static View row(PlayStreamActivity activity, String label) {
        // Matches a row by the exact text of its label view.
        return row(activity, v -> v.getId() == R.id.pref_realm_label && label.contentEquals(((TextView) v).getText()));
    }

    private static View destination(PlayStreamActivity activity) {
        // The destination row is the first row holding a stream-destination view.
        return row(activity, v -> v.getId() == R.id.pref_realm_stream_destination);
    }

    private static String text(View row, int id) {
        // A missing row gives null rather than throwing, so polled conditions can simply compare
        // it with equals.
        return row == null ? null : String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static View find(View view, Predicate<View> match) {
        // Searches depth-first, testing a view before its children; a null view gives null.
        if (view == null || match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
