/*
 * End-to-end checks of the chat panel on PlayStreamActivity against the test host's server. Each
 * test opens the stream screen and waits until chatroom/1 has its two history rows, a message
 * subscriber and the owner's hydration. It then drives the server and reads the ChatAdapter, the
 * room's ChatroomEventAggregator and the visible views. There are two ways to wait:
 * TestHost.idleUntil for plain conditions, and await, which also moves an RxJava test clock on
 * when one is installed through RxJavaHooks. closeScreen resets the hooks and closes the activity
 * after each test, so a test clock does not carry into the next test.
 */
package com.mirevio.mobcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.mirevio.chat.ChatAdapter;
import com.mirevio.mirevio.chat.Chatroom;
import com.mirevio.drc.view.UnrecognizedView;
import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator;
import com.mirevio.mirevio.chat.aggregation.EventType;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.event.MessageEvent;
import com.mirevio.mirevio.chat.moderation.Role;
import com.mirevio.mirevio.data.model.User.ListType;
import com.mirevio.mirevio.ui.text.MentionSpan;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The chat panel's jobs (C1-C5 in shared/PROJECT.md): the broadcaster's room on the stream screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Set by openChat and closed after each test.
     */
    private ActivityController<PlayStreamActivity> screen;
    /**
     * Only c4 sets this field; await advances it on each pass so back-off delays elapse without
     * real waiting.
     */
    private TestScheduler clock;

    @After
    public void closeScreen() {
        // The hooks are reset before the close, so teardown runs on the normal computation
        // scheduler.
        RxJavaHooks.reset();
        if (screen != null) screen.close();
    }

    /** C1: the stream screen opens the user's room: history in order, names and avatars, roles, presence. */
    @Test
    public void c1_openRoom() throws Exception {
        // chloe enters before the room opens, so her presence is already in place when the room
        // loads.
        host.server.enter("chloe");
        openChat();
        ChatAdapter adapter = (ChatAdapter) list().getAdapter();
        assertEquals("First! Where are you running today?", adapter.getMessage(0).text);
        assertEquals("Welcome in, everyone", adapter.getMessage(1).text);
        // Rows are read only after play_stream_chat is clicked; row() then scrolls and idles until
        // each holder exists.
        screen.get().findViewById(R.id.play_stream_chat).performClick();
        assertEquals("ben", title(row(0)).getText().toString());
        assertEquals("chloe", title(row(1)).getText().toString());
        assertNotNull(((ImageView) row(1).findViewById(R.id.message_icon)).getDrawable());

        ChatroomEventAggregator events = events();
        assertTrue(events.getModeration().getUserRoles("user/1").contains(Role.OWNER));
        assertEquals(1, events.getUserListSize(ListType.MODS));
        assertEquals("user/3", events.getUser(0, ListType.MODS));
        assertTrue(events.getPresence("user/3"));
        assertFalse(events.getPresence("user/1"));
    }

    /** C2: a viewer's message, presence, membership and permission articles reach the room as they happen. */
    @Test
    public void c2_liveEvents() throws Exception {
        openChat();
        ChatroomEventAggregator events = events();
        ChatAdapter adapter = (ChatAdapter) list().getAdapter();

        host.server.enter("ben");
        // Presence arrives asynchronously, so the test idles until RECENT holds ben before reading
        // it.
        TestHost.idleUntil(() -> events.getUserListSize(ListType.RECENT) == 1);
        assertEquals("user/2", events.getUser(0, ListType.RECENT));
        host.server.post("ben", "Ten miles, hills first", null);
        // The two history rows plus ben's post make three.
        TestHost.idleUntil(() -> adapter.getItemCount() == 3);
        assertEquals("Ten miles, hills first", adapter.getMessage(2).text);

        host.server.setMembership("dev", "mod", true);
        TestHost.idleUntil(() -> events.getUserListSize(ListType.MODS) == 2);
        assertEquals("user/4", events.getUser(1, ListType.MODS));
        host.server.setPermission("slowmode", "rate_limit", true, true);
        TestHost.idleUntil(() -> events.getModeration().isSlowMode());

        host.server.setMembership("ben", "banned", true);
        // Banning ben removes both his history row and his new post, leaving one row; he moves to
        // BANNED and out of RECENT.
        TestHost.idleUntil(() -> adapter.getItemCount() == 1);
        assertEquals("Welcome in, everyone", adapter.getMessage(0).text);
        assertEquals("user/2", events.getUser(0, ListType.BANNED));
        assertEquals(0, events.getUserListSize(ListType.RECENT));
        // A REMOVE event one past the end with no message leaves the adapter unchanged instead of
        // failing.
        adapter.onMessageEvent(new MessageEvent(adapter.getItemCount(), EventType.REMOVE, null));
        assertEquals(1, adapter.getItemCount());
    }

    /**
     * C3: each kind of row as the list shows it: names in role colours, a mention of the user, removed and
     * muted notices, rich rows through the renderer, a relayed message, a donation pinned on top for 15 s, and
     * a web address linked only for a sender trusted with links.
     */
    @Test
    public void c3_rendering() throws Exception {
        for (String user : new String[] {"maya", "ben", "dev"}) host.server.enter(user);
        openChat();
        ChatAdapter adapter = (ChatAdapter) list().getAdapter();
        host.server.post("maya", "Thanks for coming", null);
        host.server.post("ben", "@maya nice pace", null);
        // The post response's messageId is kept so that the mute can target that message.
        String spam = host.server.post("dev", "cheap followers here", null).get("messageId").getAsString();
        String image = "{\"url\":\"https://api.service.example/a.png\",\"version\":\"1\",\"width\":120,\"height\":80}";
        host.server.post("dev", image, "application/x-mirevio/image");
        host.server.post("dev", image, "application/x-mirevio/sticker");
        host.server.post("dev", "{\"url\":\"https://www.streamapp.example/\",\"title\":\"Route map\",\"description\":\"d\","
                + "\"image\":\"https://api.service.example/a.png\",\"version\":\"1\"}", "application/x-mirevio/link");
        host.server.post("dev", "{}", "application/x-mirevio/poll");
        host.server.post("dev", "{\"text\":\"Go Maya!\",\"senderName\":\"trailfan\"}", "application/x-mirevio/message/twitch");
        host.server.hide(adapter.getMessage(0).messageId);
        host.server.mute("dev", spam);
        // Two history rows plus eight posts make ten; the hide and the mute change rows rather
        // than adding them.
        TestHost.idleUntil(() -> adapter.getItemCount() == 10);
        screen.get().findViewById(R.id.play_stream_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Title colours follow each sender's role: ben a plain user, chloe a moderator and maya
        // the broadcaster.
        assertEquals(color(R.color.old_user), title(row(0)).getCurrentTextColor());
        assertEquals(color(R.color.old_moderator), title(row(1)).getCurrentTextColor());
        assertEquals(color(R.color.old_broadcaster), title(row(2)).getCurrentTextColor());
        // Row 0 is the hidden message and shows the removed notice; row 4 is dev's muted post,
        // whose second visible text view is the mute notice.
        assertEquals(TestHost.app().getString(R.string.message_removed), text(row(0)).get(0).getText().toString());
        Spanned mention = (Spanned) text(row(3)).get(0).getText();
        assertEquals(1, mention.getSpans(0, mention.length(), MentionSpan.class).length);
        assertEquals(TestHost.app().getString(R.string.user_was_muted_for_this_message), text(row(4)).get(1).getText().toString());
        // The image keeps the width of 120 from its JSON, while the sticker takes the fixed
        // sticker_width dimension.
        assertEquals(120, rich(row(5)).getChildAt(0).getLayoutParams().width);
        ImageView sticker = (ImageView) rich(row(6)).getChildAt(0);
        assertEquals(TestHost.app().getResources().getDimensionPixelSize(R.dimen.sticker_width), sticker.getLayoutParams().width);
        assertEquals("Route map", ((TextView) rich(row(7)).findViewById(com.mirevio.drc.R.id.title)).getText().toString());
        // The poll type has no dedicated view, so the renderer gives it UnrecognizedView.
        assertTrue(rich(row(8)).getChildAt(0) instanceof UnrecognizedView);
        // The relayed message shows the sender name from its JSON, not the name of the posting
        // user.
        assertEquals("trailfan", title(row(9)).getText().toString());
        assertEquals("Go Maya!", text(row(9)).get(0).getText().toString());

        TestScheduler clock = new TestScheduler();
        // The 15 s pin runs through the computation scheduler here, so swapping in a TestScheduler
        // lets the time pass instantly.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        host.server.post("ben", "{\"text\":\"For new shoes\",\"senderName\":\"trailfan\",\"amount\":\"5\",\"currency\":\"USD\"}",
                "application/x-mirevio/donation/twitch");
        ViewGroup pinned = screen.get().findViewById(R.id.prioritized_messages_layout);
        TestHost.idleUntil(() -> pinned.getChildCount() == 1);
        // The hooks are reset once the pin shows; the timer already scheduled keeps using clock.
        RxJavaHooks.reset();
        assertEquals("5 USD", ((TextView) pinned.findViewById(R.id.message_donation_amount)).getText().toString());
        // While pinned, the donation is not yet in the list.
        assertEquals(10, adapter.getItemCount());
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        // After 15 s the pin is removed and the donation moves into the list as row 10.
        TestHost.idleUntil(() -> pinned.getChildCount() == 0 && adapter.getItemCount() == 11);
        assertEquals(ChatMessage.Type.DONATION, adapter.getMessage(10).getMessageType());

        host.server.setMembership("dev", "muted", false);
        host.server.post("dev", "route map at example.org/trail", null);
        host.server.post("ben", "route map at example.org/trail", null);
        TestHost.idleUntil(() -> adapter.getItemCount() == 13);
        // 30 is the message's length, so the range covers the whole text.
        URLSpan[] trusted = ((Spanned) text(row(11)).get(0).getText()).getSpans(0, 30, URLSpan.class);
        assertEquals(1, trusted.length);
        assertEquals("http://example.org/trail", trusted[0].getURL());
        assertEquals(0, ((Spanned) text(row(12)).get(0).getText()).getSpans(0, 30, URLSpan.class).length);
    }

    /**
     * C4: while the stand-in refuses the pubsub socket the panel shows reconnecting, then reconnected when it
     * is back (with no row doubled); refused for good it shows the connection lost, and retry opens the room again.
     * The back-off runs on a test clock that each wait moves on by a second.
     */
    @Test
    public void c4_connectionState() throws Exception {
        openChat();
        ChatAdapter adapter = (ChatAdapter) list().getAdapter();
        // The test clock is installed after the room has opened, so only the reconnect back-off
        // runs on it.
        clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Sockets are refused and the open ones dropped, which starts reconnect attempts; each
        // pass of await moves the back-off on by a second.
        host.server.refuseSockets(600_000);
        host.server.dropSockets();
        await(20, () -> shown(R.id.chat_error_reconnecting) && shown(R.id.chat_error_bar_container));
        // Accepting again lets the next attempt succeed and the bar switch to reconnected.
        host.server.refuseSockets(0);
        await(20, () -> shown(R.id.chat_error_reconnected) && !shown(R.id.chat_error_reconnecting));

        host.server.enter("ben");
        host.server.post("ben", "Back again?", null);
        await(5, () -> adapter.getItemCount() > 2);
        // A real second of sleep followed by an idle gives any duplicate delivery time to arrive:
        // two history rows plus one post must stay three.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getItemCount());

        host.server.refuseSockets(600_000);
        host.server.dropSockets();
        // This wait allows 40 s, long enough for the back-off to end in the terminal error.
        await(40, () -> shown(R.id.chat_error_terminal) && shown(R.id.chat_error_container));
        host.server.refuseSockets(0);
        // Retry shows progress first, then the list once the room is subscribed again, still with
        // three rows.
        screen.get().findViewById(R.id.error_state_retry_text).performClick();
        assertTrue(shown(R.id.progress_container));
        await(20, () -> shown(R.id.chat_list_container) && host.server.subscribers("message/chatroom/1") > 0);
        assertEquals(3, adapter.getItemCount());
    }

    /** C5: each time the stream screen stops it leaves the room: the stand-in no longer has the broadcaster present. */
    @Test
    public void c5_leaveRoom() throws Exception {
        openChat();
        // Three rounds check that each stop leaves the room, not only the first; maya enters each
        // round so user/1 is present before the stop.
        for (int round = 0; round < 3; round++) {
            host.server.enter("maya");
            screen.pause().stop();
            await(20, () -> !host.server.state().rooms.get("chatroom/1").present.containsKey("user/1"));
            screen.start().resume();
            // Resuming must reopen the list and resubscribe before the next round.
            TestHost.idleUntil(() -> list() != null && host.server.subscribers("message/chatroom/1") > 0);
        }
    }

    private void openChat() throws Exception {
        screen = host.openStreamScreen();
        // Ready means the two history rows, a live subscription to the room's message topic and
        // the owner's hydration; later reads of names and rows depend on all three.
        TestHost.idleUntil(() -> list() != null && list().getAdapter().getItemCount() == 2
                && host.server.subscribers("message/chatroom/1") > 0
                && events().getHydration("user/1") != null);
    }

    private RecyclerView list() {
        return screen.get().findViewById(R.id.recycler_view);
    }

    private static ChatroomEventAggregator events() {
        return Chatroom.get("chatroom/1").getEvents();
    }

    private View row(int position) throws Exception {
        RecyclerView list = list();
        // Scrolling makes the list bind the row, since findViewHolderForAdapterPosition only
        // returns holders for bound positions.
        list.scrollToPosition(position);
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shown(int id) {
        return screen.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Idles the main looper (and moves the test clock on, if set) until the condition holds. */
    private void await(int seconds, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, independent of the test clock, which moves on a second
        // per pass.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            if (clock != null) clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static int color(int id) {
        return ContextCompat.getColor(TestHost.app(), id);
    }

    /** A row's text views that show (body, notice), in layout order. */
    private static List<TextView> text(View row) {
        List<TextView> views = new ArrayList<>();
        // The body is the title's grandparent. Its first child is skipped, and only visible
        // TextViews are kept, so hidden notice views do not shift the indexes.
        ViewGroup body = (ViewGroup) title(row).getParent().getParent();
        for (int i = 1; i < body.getChildCount(); i++) {
            View child = body.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) views.add((TextView) child);
        }
        return views;
    }

    private static FrameLayout rich(View row) {
        // Returns the first FrameLayout after the body's first child, where rich content sits;
        // fails the test when the row has none.
        ViewGroup body = (ViewGroup) title(row).getParent().getParent();
        for (int i = 1; i < body.getChildCount(); i++) {
            if (body.getChildAt(i) instanceof FrameLayout) return (FrameLayout) body.getChildAt(i);
        }
        throw new AssertionError("no rich content");
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.message_title_text);
    }
}
