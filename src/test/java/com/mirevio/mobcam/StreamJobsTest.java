/*
 * Robolectric tests that drive the stream screen as the OS and a user would, through lifecycle
 * calls, surface callbacks, clicks, touches and preference writes, then poll with
 * TestHost.idleUntil until the views, the camera, the encoders, the RTMP streamer or the server
 * state reach what each job expects. Every test calls open() first: it fills the shared screen and
 * activity fields that all the view helpers read. close() runs after each test and undoes what the
 * test left live, including the RxJava scheduler hook that s6 installs. The waits use real time,
 * so background encoder and network threads keep running between the polls.
 */
package com.mirevio.mobcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.grafika.VideoEncoderCore;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.stream.PlayStreamAction;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;
import com.mirevio.mobcam.ui.stream.PlayStreamInteractor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import camera.CameraController;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.antmedia.android.broadcaster.encoder.AudioHandler;
import io.antmedia.android.broadcaster.network.RTMPStreamer;
import server.State;

/** The stream screen's jobs (S1-S9 in shared/PROJECT.md), run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StreamJobsTest {

    /**
     * Supplies the signed-in app, the server state, the platform accounts and the stream screen
     * for each test.
     */
    @Rule
    public final TestHost host = new TestHost();

    /**
     * Both stay null until open() runs, so close() skips teardown for a test that failed before
     * opening.
     */
    private ActivityController<PlayStreamActivity> screen;
    private PlayStreamActivity activity;

    /** Opens the screen signed in, its service bound, and waits for the camera's first frames. */
    private void open() throws Exception {
        // Robolectric never creates the preview surface itself, so open() fires the surface
        // callbacks by hand before it waits for camera frames.
        screen = host.openStreamScreen();
        activity = screen.get();
        surface(true);
        TestHost.idleUntil(() -> CameraController.latest() != null && CameraController.latest().getFrameCount() > 0);
    }

    /** Ends what a test left live, so that no poll or stream outlives it. */
    @After
    public void close() {
        // Runs before the end click so that click, and every later test, uses the real computation
        // scheduler again.
        RxJavaPlugins.reset();
        if (screen != null) {
            // performClick runs the listener even while the button is INVISIBLE, so this ends a
            // stream whether or not the test went live.
            activity.findViewById(R.id.play_stream_end).performClick();
            // Walks the lifecycle down in the order the OS uses, so the screen's pause and stop
            // handlers run before destroy.
            screen.pause().stop().destroy();
        }
    }

    /** The OS's part: the screen's surface is created (and sized) or destroyed. */
    private void surface(boolean created) {
        // Every registered callback is called, the screen's interactor among them. Creation is
        // followed by a 1080×1920 portrait size change, as a real surface would report.
        ShadowSurfaceView.FakeSurfaceHolder holder = holder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /**
     * Each call reads the fake holder of the screen's own SurfaceView, which holds the callbacks
     * the screen registered.
     */
    private ShadowSurfaceView.FakeSurfaceHolder holder() {
        return shadowOf((SurfaceView) activity.findViewById(R.id.play_stream_surface)).getFakeSurfaceHolder();
    }

    private PlayStreamInteractor interactor() {
        // The interactor is found as a surface callback because the test has no other handle on
        // it; if none is registered, the AssertionError fails the test.
        for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
            if (callback instanceof PlayStreamInteractor) {
                return (PlayStreamInteractor) callback;
            }
        }
        throw new AssertionError("no interactor");
    }

    /** Lets the main looper and the real background threads run for a while. */
    private static void settle(long millis) throws Exception {
        // Uses wall-clock time rather than looper time, so idleUntil keeps the main looper going
        // while real threads work. For example, settle(500) returns on the first poll after 500 ms
        // have passed.
        long end = System.currentTimeMillis() + millis;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void goLive() throws Exception {
        click(R.id.play_stream_start);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_live_indicator) == View.VISIBLE);
    }

    private void swipe(float fromX, float toX) {
        // Sends down, move and up events 10 ms apart at a fixed height of 900, with the move at
        // the midpoint. For example, swipe(300, 800) sends x = 300, 550 and 800, a rightward
        // swipe.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 900, 0));
    }

    private static void pref(String name, String json) {
        // The preference file and the key share one name. commit writes at once, so the screen
        // sees the change before the next poll.
        TestHost.app().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, json).commit();
    }

    private static int imageRes(View view) {
        // Robolectric's drawable shadow records the resource id the drawable was created from,
        // which lets the test compare it with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** S1: the preview runs and the icons of the linked, enabled platforms show. */
    @Test
    public void s1_preview() throws Exception {
        // With the "google" key disabled and no facebook account linked, the test expects only the
        // twitch and mirevio icons to show.
        pref("disabled", "[\"google\"]");
        open();
        assertNotNull(CameraController.latest().getCameraParamsSubject().getValue());
        assertTrue(CameraController.latest().isOpen());
        TestHost.idleUntil(() -> visibility(R.id.countdown_twitch) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.countdown_mirevio));
        assertEquals(View.GONE, visibility(R.id.countdown_youtube));
        assertEquals(View.GONE, visibility(R.id.countdown_facebook));
        assertEquals(View.VISIBLE, visibility(R.id.play_stream_start));
        assertEquals(View.INVISIBLE, visibility(R.id.play_stream_end));

        screen.pause().stop().restart().resume(); // left and come back to: a change reaches the icons once, not once a visit
        settle(2000);
        // skip(1) drops the first emission the new subscriber receives, so only updates caused by
        // the later preference write are counted.
        List<PlayStreamAction> updates = new ArrayList<>();
        interactor().getStreamStateSubject().skip(1)
                .filter(action -> action instanceof PlayStreamAction.PlayStreamUpdateSocialPlatformsAction)
                .subscribe(updates::add);
        pref("disabled", "[\"twitch\"]");
        TestHost.idleUntil(() -> visibility(R.id.countdown_twitch) == View.GONE);
        // The extra second gives any duplicate emission, for example one per visit, time to arrive
        // before the count is checked.
        settle(1000);
        assertEquals(1, updates.size());
    }

    /** S2: countdown, staged with the settings, RTMP to the staged id and key, live with timer, viewers and bitrate. */
    @Test
    public void s2_goLive() throws Exception {
        // Linking facebook and disabling twitch makes the expected destinations mirevio, google
        // and facebook, in that order.
        host.account("facebook").linked = true;
        pref("disabled", "[\"twitch\"]");
        pref("fb_page", "[{\"id\":\"fbpage-302\",\"name\":\"Hill Repeats\",\"isSelected\":true}]");
        open();
        Prefs.getInstance(activity).saveBroadcastTitle("Ridge run");
        Prefs.getInstance(activity).saveBroadcastDescription("Up the north face");

        click(R.id.play_stream_start);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_countdown) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.play_stream_start));
        TestHost.idleUntil(() -> visibility(R.id.play_stream_live_indicator) == View.VISIBLE);

        // Only one broadcast is expected, so the first staged entry is the one this start created.
        State.Broadcast staged = host.server.state().broadcasts.get(0);
        assertEquals("Ridge run", staged.title);
        assertEquals("Up the north face", staged.description);
        assertEquals("fbpage-302", staged.facebookPageId);
        assertEquals(Arrays.asList("mirevio", "google", "facebook"), staged.destinations);
        // The streamer must publish under the staged broadcast id followed by the stored stream
        // key.
        assertTrue(RTMPStreamer.latest().getUrl().endsWith("stagedBroadcastId=" + staged.id + "/" + Prefs.getInstance(TestHost.app()).getStreamKey()));
        assertTrue(RTMPStreamer.latest().isConnected());
        assertEquals(View.VISIBLE, visibility(R.id.play_stream_end));
        assertEquals(View.GONE, visibility(R.id.play_stream_countdown));

        // The timer reads H:MM:SS, so "0:00:02" shows the live clock has been counting for two
        // seconds.
        TestHost.idleUntil(() -> text(R.id.play_stream_live_time_indicator).equals("0:00:02"));
        TestHost.idleUntil(() -> VideoEncoderCore.latest().getBitrate() > 960000);
        assertTrue(RTMPStreamer.latest().getVideoFrameCount() > 0);
        // Each viewer entering on the server must raise the on-screen count by one.
        host.server.enter("ben");
        TestHost.idleUntil(() -> text(R.id.play_stream_view_count).equals("1"));
        host.server.enter("chloe");
        TestHost.idleUntil(() -> text(R.id.play_stream_view_count).equals("2"));
    }

    /** S3: cancel during the countdown: nothing is staged, the screen is back to preview. */
    @Test
    public void s3_cancelCountdown() throws Exception {
        open();
        click(R.id.play_stream_start);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_countdown) == View.VISIBLE);
        click(R.id.countdown_cancel);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_start) == View.VISIBLE);
        Thread.sleep(3000); // past the moment it would have been staged
        assertTrue(host.server.state().broadcasts.isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.play_stream_start));
        // The start button must come back enabled as well as visible, so the user can start again.
        assertTrue(activity.findViewById(R.id.play_stream_start).isEnabled());
        assertEquals(View.GONE, visibility(R.id.play_stream_countdown));
        assertEquals(View.GONE, visibility(R.id.play_stream_live_indicator));
    }

    /** S4: the end button, and back while live, stop the stream and return to preview. */
    @Test
    public void s4_stop() throws Exception {
        open();
        goLive();
        click(R.id.play_stream_end);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_start) == View.VISIBLE);
        assertTrue(RTMPStreamer.latest().isStopped());
        assertEquals(View.GONE, visibility(R.id.play_stream_live_indicator));
        assertEquals(View.INVISIBLE, visibility(R.id.play_stream_end));

        goLive();
        RTMPStreamer second = RTMPStreamer.latest();
        activity.onBackPressed(); // closes the chat the live state opened
        activity.onBackPressed();
        TestHost.idleUntil(() -> visibility(R.id.play_stream_start) == View.VISIBLE);
        assertTrue(second.isStopped());
        assertFalse(activity.isFinishing());
        settle(500); // two streams stopped: their audio and RTMP threads are gone
        // Matched by thread name: a stopped stream must not leave its audio or RTMP thread
        // running.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(
                thread -> thread.getName().equals("AudioHandlerThread") || thread.getName().equals("RtmpStreamerThread")));
    }

    /** S5: mute and unmute while live: icon, toast and the audio encoder follow. */
    @Test
    public void s5_mute() throws Exception {
        open();
        goLive();
        View mic = activity.findViewById(R.id.play_stream_microphone);
        click(R.id.play_stream_microphone);
        // The activated state is the mute flag the icon follows; the toast text and the audio
        // encoder must agree with it.
        TestHost.idleUntil(mic::isActivated);
        assertEquals(R.drawable.ic_mic_disabled, imageRes(mic));
        assertEquals(activity.getString(R.string.mic_muted), ShadowToast.getTextOfLatestToast());
        assertTrue(AudioHandler.latest().isMuted());

        click(R.id.play_stream_microphone);
        TestHost.idleUntil(() -> !mic.isActivated());
        assertEquals(R.drawable.ic_mic_enabled, imageRes(mic));
        assertEquals(activity.getString(R.string.mic_unmuted), ShadowToast.getTextOfLatestToast());
        assertFalse(AudioHandler.latest().isMuted());
    }

    /** S6: switching the camera reaches the camera, at most once a second. */
    @Test
    public void s6_switchCamera() throws Exception {
        open();
        TestScheduler clock = new TestScheduler();
        // From here on, time-based operators on the computation scheduler run on this virtual
        // clock, which only moves when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        CameraController camera = CameraController.latest();
        // Two clicks at virtual time zero: only the first reaches the camera, so the lens turns
        // back-facing and the switch count is 1.
        click(R.id.play_stream_switch_camera);
        click(R.id.play_stream_switch_camera);
        TestHost.idleUntil(() -> camera.getCameraParamsSubject().getValue().lensBackFacing);
        assertEquals(1, camera.getSwitchCount());
        // One virtual second later, the third click is allowed through, which flips the lens back
        // and brings the count to 2.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(R.id.play_stream_switch_camera);
        TestHost.idleUntil(() -> !camera.getCameraParamsSubject().getValue().lensBackFacing);
        assertEquals(2, camera.getSwitchCount());
    }

    /** S7: the chat and settings panels open and close by their buttons, swipes and back. */
    @Test
    public void s7_panels() throws Exception {
        open();
        View chatButton = activity.findViewById(R.id.play_stream_chat);
        click(R.id.play_stream_chat);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.VISIBLE);
        assertEquals(R.drawable.ic_chat_show, imageRes(chatButton));
        click(R.id.play_stream_chat);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.INVISIBLE);
        assertEquals(R.drawable.ic_chat_hide, imageRes(chatButton));

        // A rightward swipe from preview opens chat and a leftward one closes it. A leftward swipe
        // from preview opens settings, which hides the start button, and a rightward swipe closes
        // them.
        swipe(300, 800);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.VISIBLE);
        swipe(800, 300);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.INVISIBLE);
        swipe(800, 300);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_settings_container) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.play_stream_start));
        swipe(300, 800);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_settings_container) == View.INVISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.play_stream_start));

        click(R.id.play_stream_settings);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_settings_container) == View.VISIBLE);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown so the test can check that a re-render keeps it up and that back
        // then hides it.
        keyboard.showSoftInput(activity.findViewById(R.id.play_stream_settings_container), 0);
        pref("disabled", "[\"twitch\"]"); // a platform switched off in the panel re-renders the screen
        TestHost.idleUntil(() -> visibility(R.id.countdown_twitch) == View.GONE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.onBackPressed();
        TestHost.idleUntil(() -> visibility(R.id.play_stream_settings_container) == View.INVISIBLE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        click(R.id.play_stream_chat);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.VISIBLE);
        // Back closes an open panel instead of leaving the screen, so the activity must not be
        // finishing.
        activity.onBackPressed();
        TestHost.idleUntil(() -> visibility(R.id.play_stream_chat_container) == View.INVISIBLE);
        assertFalse(activity.isFinishing());
    }

    /** S8: each staging error from the stand-in shows its message and leaves the screen usable. */
    @Test
    public void s8_stagingErrors() throws Exception {
        host.account("facebook").linked = true;
        open();
        // Each refusal is switched on alone and then cleared, so every stageError() call meets
        // exactly one error.
        host.account("google").waitPeriod = true;
        assertEquals(activity.getString(R.string.stage_error_google_wait_period), stageError());
        host.account("google").waitPeriod = false;
        host.account("google").streamingEnabled = false;
        assertEquals(activity.getString(R.string.stage_error_google_streaming_disabled), stageError());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://www.youtube.com/live_streaming_signup",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        host.account("google").streamingEnabled = true;
        host.account("facebook").tokenExpired = true;
        assertEquals(activity.getString(R.string.stage_error_fb_expired), stageError());
        host.account("facebook").tokenExpired = false;
        // An unlinked twitch account gives no specific message, only the generic unknown error.
        host.account("twitch").linked = false;
        assertEquals(activity.getString(R.string.unknown_error), stageError());
        // None of the four refused attempts may leave a broadcast staged on the server.
        assertTrue(host.server.state().broadcasts.isEmpty());
    }

    /** Goes live into a refusal: answers the dialog's message once the screen is back to preview. */
    private String stageError() throws Exception {
        // Clearing the shadow's record first means the dialog read below can only come from this
        // attempt.
        ShadowDialog.reset();
        click(R.id.play_stream_start);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Waits for the start button to be visible and enabled again, so the next attempt starts
        // from preview.
        TestHost.idleUntil(() -> visibility(R.id.play_stream_start) == View.VISIBLE
                && activity.findViewById(R.id.play_stream_start).isEnabled());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private View floatingPreview() {
        // The floating preview is added to the application's window manager, not the activity's
        // window. The method returns the first SurfaceView found there, or null when none is
        // shown.
        WindowManager windows = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof SurfaceView) {
                return view;
            }
        }
        return null;
    }

    /** S9: leaving while live keeps streaming into a floating preview; coming back restores the live screen. */
    @Test
    public void s9_background() throws Exception {
        // The overlay permission must be granted, or leaving the screen could not show a floating
        // preview.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        goLive();
        RTMPStreamer streamer = RTMPStreamer.latest();
        String started = text(R.id.play_stream_live_time_indicator);

        // Follows the OS order: pause, then surface destroyed, then stop.
        screen.pause();
        surface(false);
        screen.stop();
        View overlay = floatingPreview();
        assertNotNull(overlay);
        long frames = streamer.getVideoFrameCount();
        // The frame count must grow by more than ten while the screen is hidden, which shows the
        // stream kept sending video.
        TestHost.idleUntil(() -> streamer.getVideoFrameCount() > frames + 10);
        assertTrue(streamer.isConnected());

        // A fake app task whose base intent is the launcher intent. Clicking the overlay is
        // expected to start that intent and bring the app back.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.id = activity.getTaskId();
        info.baseIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(task));
        overlay.performClick();
        assertEquals(info.baseIntent, shadowOf(activity.getApplication()).getNextStartedActivity());

        // On return the live indicator must reappear with a timer that has moved on since leaving,
        // and the floating preview must be gone.
        screen.restart().resume();
        surface(true);
        TestHost.idleUntil(() -> visibility(R.id.play_stream_live_indicator) == View.VISIBLE
                && !text(R.id.play_stream_live_time_indicator).equals(started));
        assertEquals(null, floatingPreview());
        assertEquals(View.VISIBLE, visibility(R.id.play_stream_end));
        assertTrue(streamer.isConnected());
        assertFalse(streamer.isStopped());
    }
}
