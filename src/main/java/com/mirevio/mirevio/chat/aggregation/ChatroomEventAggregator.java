/*
 * Keeps the state of one chat room: the message list, moderation roles, user details (hydrations),
 * the latest presence event per user and one sorted user list per ListType. Incoming events for
 * messages, memberships, permissions, presence, ignores and hydrations update this state, and each
 * change is broadcast through the MirevioNotifier singleton as a position-based ADD, UPDATE,
 * REMOVE or REFRESH event. A user without a hydration is parked in mLoading with the lists they
 * should join, and is added once addHydration arrives. Changes that affect sort order go through
 * safeUpdate, which takes the user out of the lists before the change and puts them back after it.
 */
package com.mirevio.mirevio.chat.aggregation;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mirevio.mirevio.chat.ChatPresenceEvent;
import com.mirevio.mirevio.chat.dto.auth.membership.Membership;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.presence.UserPresence;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.chat.moderation.ModerationHelper;
import com.mirevio.mirevio.chat.moderation.Role;
import com.mirevio.mirevio.collection.IndexedSet;
import com.mirevio.mirevio.collection.SortedSet;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.MessageActivity;
import com.mirevio.mirevio.data.model.User.ListType;
import com.mirevio.mirevio.event.MirevioNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles events from chat to update all data including user lists.
 */

public class ChatroomEventAggregator {

    private static final String TAG = ChatroomEventAggregator.class.getSimpleName();
    /**
     * Set on the first failed list insert in addUser, so the detailed dump is logged once per
     * process and later failures return silently.
     */
    private static final AtomicBoolean CRASHLYTICS_2065_LOGGING_FLAG = new AtomicBoolean(false);

    /**
     * Once a newly added message makes the list longer than this, the oldest message at position 0
     * is dropped.
     */
    private static final int MAX_MESSAGE_COUNT = 1000;
    /**
     * Cap on the RECENT list; addUser drops the last entry when an insert goes past it.
     */
    private static final int MAX_VIEWER_COUNT = 200;

    private final Map<String, Hydration> mHydrations;
    private final ChatMessageAggregator mMessages;
    private final ModerationAggregator mModeration;
    /**
     * Users still waiting for a hydration, mapped to the lists they should join once it arrives.
     */
    private final Map<String, List<ListType>> mLoading;
    private final Map<String, ChatPresenceEvent> mUserPresence;
    private boolean mMessagesLoaded;
    private boolean mIgnoredLoaded;
    private boolean mRecentLoaded;
    private boolean mModerationLoaded;
    private final Map<ListType, IndexedSet<String>> mUserLists;
    private boolean isForBroadcaster;
    /**
     * Orders users by their top role (Role enum order), then by case-insensitive name. If either
     * user has no hydration or no name, it falls back to comparing user ids. A user's place
     * therefore depends on state held elsewhere, which is why changes go through safeUpdate.
     */
    private final Comparator<String> mUserComparator = new Comparator<String>() {
        @Override
        public int compare(String userId1, String userId2) {
            Role topRole1 = ModerationHelper.getTopRole(mModeration.getUserRoles(userId1));
            Role topRole2 = ModerationHelper.getTopRole(mModeration.getUserRoles(userId2));

            if (topRole1 != topRole2) {
                return topRole1.compareTo(topRole2);
            }

            Hydration hydration1 = getHydration(userId1);
            Hydration hydration2 = getHydration(userId2);

            if (hydration1 == null || hydration2 == null || hydration1.name == null || hydration2.name == null) {
                return userId1.compareTo(userId2);
            } else {
                return hydration1.name.toLowerCase().compareTo(hydration2.name.toLowerCase());
            }
        }
    };
    /**
     * Newest presence first: it compares eventId2 with eventId1, so ids 9 and 5 sort as 9, 5.
     * Users with no stored presence count as 0 and sort last.
     */
    private final Comparator<String> mRecentComparator = new Comparator<String>() {
        @Override
        public int compare(String userId1, String userId2) {
            Long eventId1 = 0L;
            Long eventId2 = 0L;

            if (mUserPresence.containsKey(userId1)) {
                eventId1 = mUserPresence.get(userId1).eventId;
            }

            if (mUserPresence.containsKey(userId2)) {
                eventId2 = mUserPresence.get(userId2).eventId;
            }

            return eventId2.compareTo(eventId1);
        }
    };

    @Inject
    public ChatroomEventAggregator(ModerationAggregator moderationAggregator) {
        mModeration = moderationAggregator;
        mHydrations = new HashMap<>();
        mMessages = new ChatMessageAggregator();
        mLoading = new HashMap<>();
        mUserPresence = new HashMap<>();

        mMessagesLoaded = false;
        mIgnoredLoaded = false;
        mRecentLoaded = false;
        mModerationLoaded = false;

        mUserLists = new HashMap<>();

        for (ListType listType : ListType.values()) {
            // RECENT is sorted by presence recency; every other list is sorted by role and name.
            mUserLists.put(listType, listType == ListType.RECENT ?
                    new SortedSet<>(mRecentComparator) :
                    new SortedSet<>(mUserComparator));
        }
    }

    /**
     * setIsForBroadcaster decides which notifier channel receives the REFRESH.
     */
    public void onMessagesLoaded() {
        mMessagesLoaded = true;

        if (isForBroadcaster) {
            MirevioNotifier.getInstance().onBroadcasterMessageEvent(0, EventType.REFRESH, null);
        } else {
            MirevioNotifier.getInstance().onMessageEvent(0, EventType.REFRESH, null);
        }
    }

    public void onPresenceLoaded() {
        mRecentLoaded = true;

        MirevioNotifier.getInstance().onPresenceEvent(0, EventType.REFRESH);
    }

    public void onIgnoredLoaded() {
        mIgnoredLoaded = true;
        MirevioNotifier.getInstance().onIgnoreEvent(0, EventType.REFRESH);
    }

    /**
     * The three membership lists share one loaded flag, so each of them gets a REFRESH.
     */
    public void onModerationLoaded() {
        mModerationLoaded = true;
        MirevioNotifier.getInstance().onMembershipEvent(0, ListType.BANNED, EventType.REFRESH, null);
        MirevioNotifier.getInstance().onMembershipEvent(0, ListType.MODS, EventType.REFRESH, null);
        MirevioNotifier.getInstance().onMembershipEvent(0, ListType.MUTED, EventType.REFRESH, null);
    }

    public boolean areMessagesLoaded() {
        return mMessagesLoaded;
    }

    /**
     * MODS, BANNED and MUTED all report mModerationLoaded. Types not listed report false.
     */
    public boolean isUserListLoaded(ListType listType) {
        switch (listType) {
            case RECENT:
                return mRecentLoaded;
            case MODS:
            case BANNED:
            case MUTED:
                return mModerationLoaded;
            case IGNORED:
                return mIgnoredLoaded;
            default:
                return false;
        }
    }

    public ChatMessageAggregator getMessages() {
        return mMessages;
    }

    public ModerationAggregator getModeration() {
        return mModeration;
    }

    public String getUser(int position, ListType listType) {
        return mUserLists.get(listType).get(position);
    }

    public int getUserListSize(ListType listType) {
        return mUserLists.get(listType).size();
    }

    public boolean isViewerListFull() {
        return getUserListSize(ListType.RECENT) >= MAX_VIEWER_COUNT;
    }

    public boolean isActionAvailable(Action action) {
        return mModeration.isActionAvailable(action, getCurrentUserId());
    }

    public boolean isActionAvailableOnUser(Action action, String userId) {
        return mModeration.isActionAvailableOnUser(action, getCurrentUserId(), userId);
    }

    public boolean isIgnored(String userId) { return false; }

    @Nullable
    private String getCurrentUserId() {
        return null;
    }

    public Hydration getHydration(String userId) {
        return mHydrations.get(userId);
    }

    /**
     * When the user was pending, the hydration must be stored before the addUser calls; otherwise
     * addUser would park the user in mLoading again. The pending entry is removed first, so the
     * loop works on a detached list. An already-known user goes through safeUpdate, because a new
     * name can move them within the sorted lists.
     */
    public void addHydration(String userId, Hydration hydration) {
        if (mLoading.containsKey(userId)) {
            mHydrations.put(userId, hydration);
            updateUserMessages(userId);
            Log.d(TAG, userId + " finished loading with username " + hydration.name);

            List<ListType> lists = mLoading.remove(userId);
            for (ListType listType : lists) {
                addUser(userId, listType);
                Log.d(TAG, userId + " was added to " + listType);
            }
        } else {
            safeUpdate(userId, message -> {
                mHydrations.put(userId, hydration);
                updateUserMessages(userId);
                return true;
            });
        }
    }

    //region Update Methods
    public void updateMembership(Membership membership) {
        mModerationLoaded = true;
        safeUpdate(membership.userId, message -> {
            if (membership.exists) {
                mModeration.addMembership(membership);
                addUser(membership);
            } else {
                mModeration.removeMembership(membership);
            }

            final Role role = Role.fromString(membership.role);

            if (Role.BANNED == role && membership.exists) {  // is this membership a ban ?
                removeUserMessages(membership.userId, false); // we don't need the messages
            } else {
                updateUserMessages(membership.userId); // may need to update UI based on banned/unbanned
            }
            return true;
        });
    }

    /**
     * Removes the user from every list, runs the callback (its argument is null and its result is
     * ignored), then re-adds the user to each list canAddUser now allows. RECENT and IGNORED are
     * re-added only if the user was in them, or waiting for hydration to join them, before, since
     * roles do not decide those lists. Every removal and re-add emits a list event.
     */
    private void safeUpdate(String userId, Handler.Callback callback) {
        List<ListType> pending = mLoading.containsKey(userId) ? mLoading.get(userId) : Collections.<ListType>emptyList();
        boolean saveRecent = mUserLists.get(ListType.RECENT).contains(userId) || pending.contains(ListType.RECENT);
        boolean saveIgnored = mUserLists.get(ListType.IGNORED).contains(userId) || pending.contains(ListType.IGNORED);

        // remove lists so position is more predictable
        hideUser(userId);

        // perform the update
        callback.handleMessage(null);

        // attempt to restore prior state
        restoreUser(userId, saveRecent, saveIgnored);
    }

    /**
     * Single-list variant, used for RECENT, whose order depends on the stored presence eventId. A
     * user not already in the list is not added by it.
     */
    private void safeUpdate(String userId, Handler.Callback callback, ListType listType) {
        boolean contains = mUserLists.get(listType).contains(userId);

        // remove the user from the list so position is more predictable
        if (contains) removeUser(userId, listType);

        // perform the update
        callback.handleMessage(null);

        if (contains) {
            // attempt to restore prior state
            addUser(userId, listType);
        }
    }

    /**
     * Permissions change no user list, so only the permission event is sent.
     */
    public void updatePermission(Permission permission) {
        mModerationLoaded = true;
        if (permission.exists) {
            mModeration.addPermission(permission);
        } else {
            mModeration.removePermission(permission);
        }

        MirevioNotifier.getInstance().onPermissionUpdate(permission);
    }

    /**
     * Messages are removed with storeOnly true, so removeIgnored can bring them back through
     * restoreUserMessages.
     */
    public void addIgnored(String userId) {
        mIgnoredLoaded = true;
        addUser(userId, ListType.IGNORED);
        removeUserMessages(userId, true);
    }

    public void removeIgnored(String userId) {
        mIgnoredLoaded = true;
        removeUser(userId, ListType.IGNORED);
        restoreUserMessages(userId);
    }

    public void removeMessage(@NonNull ChatMessage message) {
        mMessages.remove(message);
    }

    public void addMessage(ChatMessage message) {
        addMessage(message, false);
    }

    /**
     * With isModerateAction the change is applied silently, and the trim check below is skipped as
     * well.
     */
    public void addMessage(ChatMessage message, boolean isModerateAction) {
        // If the user is banned, do not process their message.
        if (mModeration.getUserRoles(message.senderId).contains(Role.BANNED)) {
            return;
        }
        // Messages whose storeOnly is true are added to the holding area only and get no event.
        boolean storeOnly = isIgnored(message.senderId);
        int position;
        EventType eventType;

        if (MessageActivity.Type.ADD.equals(message.eventType)) {
            position = mMessages.add(message, storeOnly);
            eventType = EventType.ADD;
        } else if (MessageActivity.Type.UPDATE.equals(message.eventType)) {
            position = mMessages.updateMessage(message, storeOnly);
            eventType = EventType.UPDATE;
        } else {
            return;
        }

        // A negative position means nothing visible changed: the message was stored only, or it
        // was an update to a message that is not shown.
        if (position < 0 || isModerateAction) {
            return;
        }

        if (isForBroadcaster) {
            MirevioNotifier.getInstance().onBroadcasterMessageEvent(position, eventType, mMessages.get(position));
        } else {
            MirevioNotifier.getInstance().onMessageEvent(position, eventType, mMessages.get(position));
        }
        // The new message is announced first, and then the oldest is trimmed. For example, the
        // 1001st message leads to removing position 0 together with its update history and
        // sender-index entry.
        if (mMessages.size() > MAX_MESSAGE_COUNT) {
            mMessages.remove(0);
            if (isForBroadcaster) {
                MirevioNotifier.getInstance().onBroadcasterMessageEvent(0, EventType.REMOVE, null);
            } else {
                MirevioNotifier.getInstance().onMessageEvent(0, EventType.REMOVE, null);
            }
        }
    }

    /**
     * Stale or unchanged events are rejected before the list is touched. On arrival, addUser may
     * place the user by the old eventId, or by 0 if none is stored. The safeUpdate that follows
     * stores the new event and re-inserts the user at the position the new eventId gives.
     */
    public void updatePresence(UserPresence presence, boolean isPresent) {
        mRecentLoaded = true;

        ChatPresenceEvent presenceEvent = new ChatPresenceEvent(presence, isPresent);

        if (!shouldStorePresence(presence.userId, presenceEvent)) {
            return;
        }

        if (isPresent) {
            addUser(presence.userId, ListType.RECENT);
        } else {
            removeUser(presence.userId, ListType.RECENT);
        }

        safeUpdate(presence.userId, message -> {
            storePresence(presence.userId, presenceEvent);
            return true;
        }, ListType.RECENT);
    }

    /**
     * Example: with eventId 10 stored as present, event 8 is rejected as older, event 12 present
     * is rejected as unchanged, and event 12 absent is accepted. An equal eventId with a changed
     * flag is accepted.
     */
    private boolean shouldStorePresence(String userId, ChatPresenceEvent presenceEvent) {
        if (mUserPresence.containsKey(userId)) {
            ChatPresenceEvent currentEvent = mUserPresence.get(userId);

            if (currentEvent.eventId > presenceEvent.eventId) {
                return false;
            }

            return mUserPresence.get(userId).isPresent != presenceEvent.isPresent;
        } else {
            return true;
        }
    }

    /**
     * The check is repeated because forceUpdatePresence calls this directly. If the user is listed
     * in MODS (findPosition is not -1), an UPDATE for that row follows the store.
     */
    private void storePresence(String userId, ChatPresenceEvent presenceEvent) {
        if (!shouldStorePresence(userId, presenceEvent)) {
            return;
        }

        mUserPresence.put(userId, presenceEvent);

        int modPosition = mUserLists.get(ListType.MODS).findPosition(userId);

        if (modPosition != -1) {
            MirevioNotifier.getInstance().onMembershipEvent(modPosition, ListType.MODS, EventType.UPDATE, userId);
        }
    }

    public void forceUpdatePresence(String userId, boolean isPresent) {
        ChatPresenceEvent event;

        if (mUserPresence.containsKey(userId)) {
            // Taken out first, so storePresence compares the new flag with no stored event and
            // stores it and refreshes the mods list.
            event = mUserPresence.remove(userId);
            event.isPresent = isPresent;
        } else {
            event = new ChatPresenceEvent(isPresent);
        }

        storePresence(userId, event);
    }

    /**
     * False when no presence event is stored for the user.
     */
    public boolean getPresence(String userId) {
        return hasPresence(userId) && mUserPresence.get(userId).isPresent;
    }

    private boolean hasPresence(String userId) {
        return mUserPresence.containsKey(userId);
    }
    //endregion

    //region List Manipulations
    private void restoreUser(String userId, boolean includeRecent, boolean includeIgnored) {
        for (ListType listType : ListType.values()) {
            if ((listType != ListType.RECENT || includeRecent) && (listType != ListType.IGNORED || includeIgnored)) {
                addUser(userId, listType);
            }
        }
    }

    /**
     * removeUser also drops each list from the user's pending entry in mLoading. That is why
     * safeUpdate reads the pending lists before calling this.
     */
    private void hideUser(String userId) {
        for (ListType listType : ListType.values()) {
            removeUser(userId, listType);
        }
    }

    /**
     * ListType.fromRole can return null for a role that has no list; such memberships add nothing.
     */
    private void addUser(Membership membership) {
        ListType listType = ListType.fromRole(Role.fromString(membership.role));

        if (listType != null) {
            addUser(membership.userId, listType);
        }
    }

    /**
     * Skips users that are not allowed or already listed. A hydrated user is inserted at the
     * sorted position and an ADD is emitted. An unhydrated user is recorded in mLoading for this
     * list, with no duplicate list types.
     */
    private void addUser(String userId, @NonNull ListType listType) {
        if (!canAddUser(userId, listType) || mUserLists.get(listType).contains(userId)) {
            return;
        }

        if (mHydrations.containsKey(userId)) {
            IndexedSet<String> listData = mUserLists.get(listType);
            int newPosition;
            try {
                newPosition = listData.add(userId);
            } catch (IndexOutOfBoundsException e) {
                // getAndSet returns the previous value, so only the first failure logs a dump;
                // every failure returns without inserting.
                if (CRASHLYTICS_2065_LOGGING_FLAG.getAndSet(true)) {
                    return;
                }
                JSONObject extra = new JSONObject();
                try {
                    extra.put("UserId", userId);
                    extra.put("AttemptedPosition", -1);
                    extra.put("UpdateListType", listType.name());
                    extra.put("UserListsData", (listData == null) ? "NULL" : listData);
                    extra.put("HydrationsStored", mHydrations);
                    extra.put("ChatMessagesStored", (mMessages == null) ? "NULL" : mMessages.asList());

                    Timber.e(e, "Crashlytics #2065 -- %s", extra.toString(1));
                } catch (JSONException ex) {
                    Timber.e(e, "Crashlytics #2065 -- Could not log extra information.");
                }
                return;
            }
            onUserListUpdate(newPosition, listType, EventType.ADD, userId);

            // Example: the 201st viewer pushes the size to 201, so position 200, the least recent,
            // is removed. Its presence is forgotten unless the user is a moderator.
            if (listType == ListType.RECENT && listData.size() > MAX_VIEWER_COUNT) {
                int endPosition = listData.size() - 1;
                String endId = listData.get(endPosition);
                listData.remove(endPosition);

                if (!mModeration.getUserRoles(endId).contains(Role.MODERATOR)) {
                    mUserPresence.remove(endId);
                }

                onUserListUpdate(endPosition, listType, EventType.REMOVE, endId);
            }
        } else {
            Log.d(TAG, userId + " is missing hydration data. Marked as loading for " + listType);
            if (!mLoading.containsKey(userId)) {
                mLoading.put(userId, new ArrayList<>(Collections.singletonList(listType)));
            } else if (!mLoading.get(userId).contains(listType)) {
                mLoading.get(userId).add(listType);
            }
        }
    }

    /**
     * The pending entry is cleared even when the user is not in the list yet, so a later hydration
     * will not add them there.
     */
    private void removeUser(String userId, ListType listType) {
        if (mLoading.containsKey(userId)) {
            mLoading.get(userId).remove(listType);
        }

        if (!mUserLists.get(listType).contains(userId)) {
            return;
        }

        int position = mUserLists.get(listType).remove(userId);

        onUserListUpdate(position, listType, EventType.REMOVE, userId);
    }

    /**
     * RECENT falls to the default case, which admits anyone not banned. IGNORED admits everyone.
     */
    private boolean canAddUser(String userId, ListType listType) {
        switch (listType) {
            case BANNED:
                return mModeration.getUserRoles(userId).contains(Role.BANNED);
            case MODS:
                return mModeration.getUserRoles(userId).contains(Role.MODERATOR);
            case MUTED:
                return Role.isMuted(mModeration.getUserRoles(userId));
            case IGNORED:
                return true;
            default:
                return !mModeration.getUserRoles(userId).contains(Role.BANNED);
        }
    }

    /**
     * Membership lists carry the user id in their event; the ignore and presence events carry only
     * the position.
     */
    private void onUserListUpdate(int position, ListType listType, EventType eventType, String userId) {
        switch (listType) {
            case MODS:
                MirevioNotifier.getInstance().onMembershipEvent(position, ListType.MODS, eventType, userId);
                break;
            case BANNED:
                MirevioNotifier.getInstance().onMembershipEvent(position, ListType.BANNED, eventType, userId);
                break;
            case MUTED:
                MirevioNotifier.getInstance().onMembershipEvent(position, ListType.MUTED, eventType, userId);
                break;
            case IGNORED:
                MirevioNotifier.getInstance().onIgnoreEvent(position, eventType);
                break;
            case RECENT:
                MirevioNotifier.getInstance().onPresenceEvent(position, eventType);
                break;
        }
    }


    /**
     * Every list gets a REFRESH after it is emptied. Hydrations survive only when saveHydration is
     * set, and all loaded flags go back to false.
     */
    public void clear(boolean saveHydration) {
        mModeration.clear();
        mLoading.clear();

        for (ListType listType : ListType.values()) {
            mUserLists.get(listType).clear();
            onUserListUpdate(0, listType, EventType.REFRESH, null);
        }

        mUserPresence.clear();

        mMessages.clear();
        MirevioNotifier.getInstance().onMessageEvent(0, EventType.REFRESH, null);

        if (!saveHydration) {
            mHydrations.clear();
        }

        mMessagesLoaded = false;
        mIgnoredLoaded = false;
        mRecentLoaded = false;
        mModerationLoaded = false;
    }

    //endregion

    public void setIsForBroadcaster(boolean isForBroadcaster) {
        this.isForBroadcaster = isForBroadcaster;
    }

    //region Message Methods
    private void removeUserMessages(String userId, boolean storeOnly) {
        // The indexes are replayed in the order the message aggregator removed them, so each
        // REMOVE position matches the list at that moment.
        List<Integer> indexes = mMessages.removeUserMessages(userId, storeOnly);

        for (int index : indexes) {
            MirevioNotifier.getInstance().onMessageEvent(index, EventType.REMOVE, null);
        }
    }

    /**
     * Each ADD carries the message read at its index after all restores have finished.
     */
    private void restoreUserMessages(String userId) {
        List<Integer> indexes = mMessages.restoreUserMessages(userId);

        for (int index : indexes) {
            MirevioNotifier.getInstance().onMessageEvent(index, EventType.ADD, mMessages.get(index));
        }
    }

    /**
     * Sends an UPDATE for each visible message by the user; when there is none, a single REFRESH
     * is sent instead.
     */
    private void updateUserMessages(String userId) {
        List<Integer> indexes = mMessages.getMessagePositions(userId);

        for (int index : indexes) {
            MirevioNotifier.getInstance().onMessageEvent(index, EventType.UPDATE, mMessages.get(index));
        }

        if (indexes.isEmpty()) {
            MirevioNotifier.getInstance().onMessageEvent(0, EventType.REFRESH, null);
        }
    }
    //endregion
}
