/*
 * Checks the stream screen's rules without a real view or interactor. JDK proxies stand in for
 * PlayStreamInteractor and PlayStreamView, and each writes its calls into one shared list, so a
 * test asserts the exact order of what the controller did. The state-model test applies full
 * states and checks that each diff holds only the changed fields. A final test starts a created
 * LiveVideoBroadcaster that was never initialised.
 */
package com.mirevio.mobcam.ui.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mirevio.mobcam.R;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamErrorAction;
import com.mirevio.mobcam.ui.stream.rendering.LiveVideoBroadcaster;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

/** The rules the stream screen rests on: the state model's diffs and how the controller answers errors. */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamRulesTest {

    /**
     * Both proxies of a test append here. JUnit makes a new instance per test, and tests clear it
     * between groups of actions.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, String prefix) {
        // Each call is recorded as prefix, method name and arguments; a no-argument interactor
        // stopStream() becomes "interactor.stopStream".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            calls.add(prefix + method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Primitive returns need non-null defaults, because returning null from a proxy for a
            // boolean or int method throws a NullPointerException.
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
    }

    @Test
    public void diffsCarryOnlyWhatChanged() {
        // The model starts with no state. applyAndGetDiff stores the new state and returns a model
        // whose unchanged fields are null.
        PlayStreamStateModel model = new PlayStreamStateModel();
        PlayStreamStateModel live = model.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamLiveState));
        assertEquals(View.VISIBLE, (int) live.liveIndicatorVisibility);
        assertEquals(View.VISIBLE, (int) live.chatContainerVisibility);

        // The same state applied twice yields an empty diff.
        PlayStreamStateModel again = model.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamLiveState));
        assertNull(again.liveIndicatorVisibility);
        assertNull(again.endStreamButtonVisibility);

        PlayStreamStateModel preview = model.applyAndGetDiff(new PlayStreamStateModel(PlayStreamStateModel.StreamPreviewState));
        assertEquals(View.GONE, (int) preview.liveIndicatorVisibility);
        assertEquals(View.INVISIBLE, (int) preview.chatContainerVisibility);
        assertEquals(View.VISIBLE, (int) preview.broadcastStartButtonVisibility);
        // The camera button is null because its visibility is the same in the live and preview
        // states.
        assertNull(preview.cameraButtonVisibility);
        assertTrue(model.isPreview());
    }

    /**
     * A retrofit HttpException with status 400 and the given body as JSON.
     */
    private static HttpException refused(String body) {
        return new HttpException(Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void errorsMapToWhatTheScreenShows() {
        PlayStreamViewController controller =
                new PlayStreamViewController(recorder(PlayStreamInteractor.class, "interactor."), null);
        // The view is set on the field directly, so no bind logic runs.
        controller.view = recorder(PlayStreamView.class, "");

        // The controller maps each error: a parsable platform and errorType pick a platform
        // string, an unparsable body falls back to unknown_error, UnknownHostException gives the
        // network error, and any other exception shows its message.
        controller.reactOnAction(new PlayStreamErrorAction(refused("{\"platform\":\"google\",\"errorType\":\"UNKNOWN\"}")));
        controller.reactOnAction(new PlayStreamErrorAction(refused("<html>")));
        controller.reactOnAction(new PlayStreamErrorAction(new UnknownHostException("api.service.example")));
        controller.reactOnAction(new PlayStreamErrorAction(new IllegalStateException("boom")));
        assertEquals(Arrays.asList("showError[" + R.string.stage_error_google_unknown + "]",
                "showError[" + R.string.unknown_error + "]", "showNetworkError", "showError[boom]"), calls);

        calls.clear();
        controller.reactOnAction(new PlayStreamAction.PlayStreamMuxerStatusAction(true, false));
        controller.reactOnAction(new PlayStreamAction.PlayStreamMuxerStatusAction(false, true));
        controller.reactOnAction(new PlayStreamAction.PlayStreamStartFailAction());
        assertEquals(Arrays.asList("interactor.stopStream", "showNetworkError", "showStartStreamFail"), calls);

        calls.clear();
        controller.reactOnAction(new PlayStreamAction.PlayStreamBroadcastCancelButtonAction());
        controller.reactOnAction(new PlayStreamAction.PlayStreamStartFailAction());
        assertEquals("interactor.stopStream", calls.get(calls.size() - 1)); // a failure after cancel is not shown
    }

    @Test
    public void countdownAndLiveTimerTickOnTheMainThread() throws Exception {
        List<Thread> renders = Collections.synchronizedList(new ArrayList<>());
        PlayStreamViewController controller =
                new PlayStreamViewController(recorder(PlayStreamInteractor.class, "interactor."), null);
        controller.view = (PlayStreamView) Proxy.newProxyInstance(PlayStreamView.class.getClassLoader(),
                new Class[] {PlayStreamView.class}, (proxy, method, args) -> {
                    renders.add(Thread.currentThread());
                    return null;
                });
        // Countdown and timer ticks come from background time; the sleeps let them fire and idle()
        // runs what they posted to the main looper.
        controller.reactOnAction(new PlayStreamAction.PlayStreamStartingStreamAction());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.reactOnAction(new PlayStreamAction.PlayStreamLiveStreamAction(System.currentTimeMillis()));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Unbinding stops the timers before the checks.
        controller.unbindView();
        assertTrue(renders.size() > 5);
        // The test thread is Robolectric's main thread, so a single thread in the set means every
        // render went through the main looper.
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(renders));
    }

    @Test
    public void aStartThatThrowsLeavesTheBroadcasterStoppable() {
        LiveVideoBroadcaster broadcaster = Robolectric.buildService(LiveVideoBroadcaster.class).create().get();
        // Without init there is no muxer, so the start reports false instead of throwing, and stop
        // must still succeed.
        assertFalse(broadcaster.startBroadcasting("rtmp://ingest.example/live/key", true, 64000)); // no init: no muxer
        assertTrue(broadcaster.stopBroadcasting());
    }
}
