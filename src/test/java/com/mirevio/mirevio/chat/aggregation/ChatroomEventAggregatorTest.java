/*
 * Drives a ChatroomEventAggregator, built over a ModerationAggregator, directly: small helpers
 * build messages, memberships, hydrations, presences and permissions and feed them in. Results are
 * checked in two ways: through the aggregator's getters, and through the MessageEvent,
 * BroadcasterMessageEvent and MembershipEvent posts it sends via MirevioNotifier. Each message
 * event is replayed into a plain string list at the position it reports, so a wrong position shows
 * up as a wrong row order or an index error. Subscribing before each test and unsubscribing after
 * it keeps one test's events out of the next test's lists.
 */
package com.mirevio.mirevio.chat.aggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevio.mirevio.chat.dto.BaseResponse;
import com.mirevio.mirevio.chat.dto.attribute.Attribute;
import com.mirevio.mirevio.chat.dto.auth.membership.Membership;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.presence.UserPresence;
import com.mirevio.mirevio.chat.event.BroadcasterMessageEvent;
import com.mirevio.mirevio.chat.event.MembershipEvent;
import com.mirevio.mirevio.chat.event.MessageEvent;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.MessageActivity;
import com.mirevio.mirevio.data.model.User.ListType;
import com.mirevio.mirevio.event.MirevioNotifier;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

/** The room's rules as the chat list applies them: each event's position, moderation, user lists, presence. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomEventAggregatorTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with an empty aggregator.
     */
    private final ChatroomEventAggregator events = new ChatroomEventAggregator(new ModerationAggregator());
    /** The rows as a list that applies each message event at its position (as ChatAdapter does) holds them. */
    private final List<String> rows = new ArrayList<>();
    /** The same for the broadcaster's list, and the users whose row in the mods list was refreshed. */
    private final List<String> broadcasterRows = new ArrayList<>();
    private final List<String> modsUpdated = new ArrayList<>();
    /**
     * Counter for the event ids of updates: each update gets "9" followed by the next count (91,
     * 92, ...), so no two updates share an event id.
     */
    private int eventIds;

    @Before
    public void listen() {
        MirevioNotifier.subscribe(this);
    }

    @After
    public void stopListening() {
        MirevioNotifier.unsubscribe(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        apply(rows, event.getPosition(), event.getEventType(), event.getMessage());
    }

    @Subscribe
    public void onBroadcasterMessageEvent(BroadcasterMessageEvent event) {
        apply(broadcasterRows, event.getPosition(), event.getEventType(), event.getMessage());
    }

    @Subscribe
    public void onMembershipEvent(MembershipEvent event) {
        // Only refreshes of rows in the mods list are recorded; the forceUpdatePresence check
        // relies on this.
        if (event.getListType() == ListType.MODS && event.getEventType() == EventType.UPDATE) modsUpdated.add(event.getUserId());
    }

    /**
     * Applies an event the way a list adapter would: ADD inserts at the position, REMOVE deletes
     * it and UPDATE replaces its text. A position out of range throws IndexOutOfBoundsException,
     * which fails the test.
     */
    private static void apply(List<String> rows, int position, EventType type, ChatMessage message) {
        switch (type) {
            case ADD:
                rows.add(position, message.text);
                break;
            case REMOVE:
                rows.remove(position);
                break;
            case UPDATE:
                rows.set(position, message.text);
                break;
            // Any other event type leaves the rows unchanged.
            default:
        }
    }

    /**
     * Rows are ordered by message id, not by arrival: c, a and b arrive as 0003, 0001 and 0002 and
     * end up as a, b, c.
     */
    @Test
    public void rowsFollowMessageIdsAndOthersUpdatesModerateThem() {
        add("0003", "user/2", "c");
        add("0001", "user/2", "a");
        add("0002", "user/3", "b");
        assertEquals(Arrays.asList("a", "b", "c"), rows);

        // Updates add no rows and do not change the text. An update from another user whose parent
        // is chatmessage/X records HIDE on X. A membership parent records MUTE. A sender's own
        // update with no parent records nothing. An update for the unknown 0007 adds nothing.
        update("0002", "user/1", "chatmessage/0002");
        update("0003", "user/1", "membership/0009");
        update("0001", "user/2", null);
        update("0007", "user/1", "chatmessage/0007");
        assertEquals(Arrays.asList("a", "b", "c"), rows);
        // The update by user/1 leaves the message's sender as user/3.
        assertEquals("user/3", events.getMessages().get(1).senderId);
        assertEquals(EnumSet.of(Action.HIDE), events.getMessages().getUpdates("0002"));
        assertEquals(EnumSet.of(Action.MUTE), events.getMessages().getUpdates("0003"));
        assertTrue(events.getMessages().getUpdates("0001").isEmpty());

        // Another 998 messages (0010 to 1007) bring the total to 1001 and the list keeps 1000. The
        // oldest row, a, is the one dropped, so b comes first and m1007 last.
        for (int i = 10; i < 1008; i++) add(String.format("%04d", i), "user/2", "m" + i);
        assertEquals(1000, rows.size());
        assertEquals("b", rows.get(0));
        assertEquals("m1007", rows.get(999));
    }

    /**
     * For the broadcaster, events arrive as BroadcasterMessageEvent. Messages 0000 to 1000 are
     * 1001 in all, so 1000 rows are kept and m0 is dropped from the front.
     */
    @Test
    public void theBroadcastersListDropsItsOldestRowPastTheCap() {
        events.setIsForBroadcaster(true);
        for (int i = 0; i < 1001; i++) add(String.format("%04d", i), "user/2", "m" + i);
        assertEquals(1000, broadcasterRows.size());
        assertEquals("m1", broadcasterRows.get(0));
    }

    @Test
    public void aBanDropsTheUsersRowsAndMessagesUntilLifted() {
        // user/2 hides b, which still keeps its row. The ban then removes user/2's rows a and c,
        // and d, sent while banned, is never shown. After the ban is lifted only the new message e
        // appears; a, c and d stay gone.
        add("1", "user/2", "a");
        add("2", "user/3", "b");
        add("3", "user/2", "c");
        update("2", "user/2", "chatmessage/2");
        member("user/2", "banned", true);
        add("4", "user/2", "d");
        assertEquals(Collections.singletonList("b"), rows);
        member("user/2", "banned", false);
        add("5", "user/2", "e");
        assertEquals(Arrays.asList("b", "e"), rows);
    }

    @Test
    public void anIgnoredUsersRowsComeBackInPlace() {
        // Unlike a ban, ignoring hides the rows only while it lasts: removeIgnored puts a and c
        // back at their sorted places around b and d.
        add("1", "user/2", "a");
        add("2", "user/3", "b");
        add("3", "user/2", "c");
        add("4", "user/3", "d");
        events.addIgnored("user/2");
        assertEquals(Arrays.asList("b", "d"), rows);
        events.removeIgnored("user/2");
        assertEquals(Arrays.asList("a", "b", "c", "d"), rows);
    }

    /**
     * The mods list puts the owner, Bob, first and then sorts by name (amy, carl, zoe). user/6 is
     * left out until its hydration arrives, then takes its place by name.
     */
    @Test
    public void userListsSortByTopRoleThenNameAndRecentByNewestPresence() {
        hydrate("user/3", "zoe");
        hydrate("user/4", "amy");
        hydrate("user/5", "Bob");
        member("user/3", "mod", true);
        member("user/4", "mod", true);
        member("user/5", "mod", true);
        member("user/5", "owner", true);
        member("user/6", "mod", true);
        assertEquals(Arrays.asList("user/5", "user/4", "user/3"), list(ListType.MODS));
        hydrate("user/6", "carl");
        assertEquals(Arrays.asList("user/5", "user/4", "user/6", "user/3"), list(ListType.MODS));

        // RECENT lists present users with the newest presence event first (user/4 at 7 before
        // user/3 at 5). A leave with an older event id (6 < 7) is ignored, and a later one (8)
        // removes user/4. A ban then moves user/3 from RECENT to BANNED.
        presence("user/3", 5, true);
        presence("user/4", 7, true);
        assertEquals(Arrays.asList("user/4", "user/3"), list(ListType.RECENT));
        presence("user/4", 6, false);
        assertTrue(events.getPresence("user/4"));
        presence("user/4", 8, false);
        assertEquals(Collections.singletonList("user/3"), list(ListType.RECENT));
        member("user/3", "banned", true);
        assertEquals(Collections.emptyList(), list(ListType.RECENT));
        assertEquals(Collections.singletonList("user/3"), list(ListType.BANNED));

        // A basic, existing rate_limit permission on the slowmode role turns slow mode on; the
        // same permission with basic set to false turns it off.
        Permission slowMode = new Permission();
        slowMode.role = "slowmode";
        slowMode.action = "rate_limit";
        slowMode.basic = slowMode.exists = true;
        events.updatePermission(slowMode);
        assertTrue(events.getModeration().isSlowMode());
        slowMode.basic = false;
        events.updatePermission(slowMode);
        assertFalse(events.getModeration().isSlowMode());

        // forceUpdatePresence marks mod user/3 absent and posts exactly one MODS UPDATE event, for
        // that user.
        modsUpdated.clear();
        events.forceUpdatePresence("user/3", false);
        assertEquals(Collections.singletonList("user/3"), modsUpdated);
        assertFalse(events.getPresence("user/3"));
        // user/8 arrives present before becoming a mod and before hydration, yet shows in RECENT
        // once hydrated.
        presence("user/8", 9, true);
        member("user/8", "mod", true);
        hydrate("user/8", "eve");
        assertEquals(Collections.singletonList("user/8"), list(ListType.RECENT));
    }

    @Test
    public void hydrationsKeepTheUserIdAttributeAndMessagesCompareByEventId() {
        // toHydration takes the userId from the USER_ID attribute's value (user/7a), not from the
        // object id.
        assertEquals("user/7a", Attribute.toHydration(Arrays.asList(
                attribute("user/7", Attribute.USER_ID, "user/7a"), attribute("user/7", Attribute.NAME, "dan"))).userId);

        ChatMessage none = new ChatMessage();
        ChatMessage first = new ChatMessage();
        ChatMessage again = new ChatMessage();
        first.eventId = again.eventId = "0001";
        // compareTo stays antisymmetric when one eventId is null, and two messages with the same
        // eventId count as one in a HashSet.
        assertEquals(-Integer.signum(none.compareTo(first)), Integer.signum(first.compareTo(none)));
        assertEquals(1, new HashSet<>(Arrays.asList(first, again)).size());
        // BaseResponse.toString prints unset fields as null.
        assertEquals("message: null, result: null", new BaseResponse<String>().toString());
    }

    /**
     * The message id doubles as the event id for added messages.
     */
    private void add(String id, String sender, String text) {
        send(id, id, sender, text, MessageActivity.Type.ADD, null);
    }

    /**
     * An update targets an existing message id but carries its own event id, and its parent names
     * what was acted on.
     */
    private void update(String id, String actor, String parent) {
        send(id, "9" + ++eventIds, actor, "edited", MessageActivity.Type.UPDATE, parent);
    }

    private void send(String id, String eventId, String sender, String text, MessageActivity.Type type, String parent) {
        ChatMessage message = new ChatMessage();
        message.chatroomId = "chatroom/1";
        message.messageId = id;
        message.eventId = eventId;
        message.senderId = sender;
        message.text = text;
        message.eventType = type;
        message.parentEventId = parent;
        events.addMessage(message);
    }

    private void member(String userId, String role, boolean exists) {
        Membership membership = new Membership();
        membership.userId = userId;
        membership.role = role;
        membership.exists = exists;
        events.updateMembership(membership);
    }

    private static Attribute attribute(String objectId, String name, String value) {
        Attribute attribute = new Attribute();
        attribute.objectId = objectId;
        attribute.attributeName = name;
        attribute.attributeValue = value;
        return attribute;
    }

    private void hydrate(String userId, String name) {
        Hydration hydration = new Hydration();
        hydration.userId = userId;
        hydration.name = name;
        events.addHydration(userId, hydration);
    }

    private void presence(String userId, long eventId, boolean present) {
        UserPresence presence = new UserPresence();
        presence.userId = userId;
        presence.eventId = eventId;
        presence.isEnterEvent = present;
        events.updatePresence(presence, present);
    }

    /**
     * Reads a user list through its size and indexed getter, giving the ids in display order.
     */
    private List<String> list(ListType type) {
        List<String> users = new ArrayList<>();
        for (int i = 0; i < events.getUserListSize(type); i++) users.add(events.getUser(i, type));
        return users;
    }
}
