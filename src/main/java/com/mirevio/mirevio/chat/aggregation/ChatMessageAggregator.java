/*
 * Keeps the visible chat messages in a map that can be read by message id or by position,
 * alongside a history of updates per message, an index of message ids by sender, and a holding
 * area for messages that are kept but not shown. add, updateMessage and the user-wide remove and
 * restore methods return positions in the visible map, so the caller can emit list events; -1
 * means nothing visible changed. Senders stay indexed after their messages are hidden, which lets
 * restoreUserMessages find and move them back later.
 */
package com.mirevio.mirevio.chat.aggregation;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.moderation.Action;
import com.mirevio.mirevio.collection.SortedMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Aggregates chat messages from events to keep a list up-to-date. Provides functions to
 * lookup original/updated messages, get positions of messages for a user, and add or
 * remove messages.
 */
public class ChatMessageAggregator {

    private static final String TAG = ChatMessageAggregator.class.getSimpleName();

    /**
     * Visible messages keyed by messageId. get(int) and findPosition treat this map as an ordered
     * list, so the ints it returns are list positions.
     */
    private final SortedMap<String, ChatMessage> mMessages;
    /**
     * Every update event per messageId, ordered by ChatMessage's natural ordering as TreeSet
     * requires. Updates are recorded even when the original message is not visible.
     */
    private final Map<String, SortedSet<ChatMessage>> mMessageUpdates;
    /**
     * Sender id to the ids of that sender's messages. Only remove(ChatMessage) prunes it, so
     * user-wide removals keep the ids for a later restore.
     */
    private final Map<String, Set<String>> mUserMessages;
    /**
     * Messages held out of the visible map, keyed by id: stored-only adds and user-wide removals
     * made with storeMessage. They stay here until restoreUserMessages moves them back.
     */
    private final Map<String, ChatMessage> mRemovedMessages;

    ChatMessageAggregator() {
        mMessages = new SortedMap<>();
        mMessageUpdates = new HashMap<>();
        mUserMessages = new HashMap<>();
        mRemovedMessages = new HashMap<>();
    }

    public ChatMessage get(int index) {
        return mMessages.get(index);
    }

    /**
     * Builds a snapshot copy by walking positions 0 to size-1, so the list order matches the
     * visible order.
     */
    public ArrayList<ChatMessage> asList() {
        ArrayList<ChatMessage> list = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            list.add(i, get(i));
        }
        return list;
    }

    /**
     * Lists match only when the sizes agree and each element equals the message at the same
     * position; the same messages in another order do not match.
     */
    public boolean compareList(ArrayList list) {
        if (list.size() != size()) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(get(i))) {
                return false;
            }
        }

        return true;
    }

    public int size() {
        return mMessages.size();
    }

    public boolean isEmpty() {
        return mMessages.isEmpty();
    }

    /**
     * Collects moderation done to a message by other users. For example, an update from a
     * different sender whose parentEventId begins with "chatmessage" yields HIDE, and one
     * beginning with "membership" yields MUTE. Unknown or unseen ids give an empty, immutable set.
     */
    public Set<Action> getUpdates(String messageId) {
        if (TextUtils.isEmpty(messageId) || !mMessages.containsKey(messageId)) {
            return Collections.emptySet();
        }

        ChatMessage original = mMessages.get(messageId);
        Set<Action> updates = new HashSet<>();

        if (original != null && mMessageUpdates.containsKey(messageId)) {
            for (ChatMessage message : mMessageUpdates.get(messageId)) {
                // Updates from the original sender, or with no sender, are not moderation, so they
                // are skipped.
                if (message != null && !TextUtils.isEmpty(message.senderId) && !TextUtils.equals(message.senderId, original.senderId)) {
                    String parentId = message.parentEventId;

                    if (parentId == null) {
                        continue;
                    }

                    if (parentId.startsWith("chatmessage")) {
                        updates.add(Action.HIDE);
                    } else if (parentId.startsWith("membership")) {
                        updates.add(Action.MUTE);
                    }
                }
            }
        }

        return updates;
    }

    /**
     * Looks up each of the user's ids one at a time and skips ids that are no longer visible or
     * have no position. The result follows HashSet iteration order, not list order.
     */
    public List<Integer> getMessagePositions(String userId) {
        Set<String> messageIds = mUserMessages.get(userId);
        List<Integer> indexes = new LinkedList<>();

        if (messageIds == null || messageIds.isEmpty()) {
            return indexes;
        }

        for (String messageId : messageIds) {
            if (mMessages.containsKey(messageId)) {
                int position = mMessages.findPosition(messageId);

                if (position < 0) {
                    continue;
                }

                indexes.add(position);
            }
        }

        return indexes;
    }

    /**
     * With storeMessage the message goes only to the holding area and -1 is returned, so no list
     * event follows. The sender index still records it, so a later restore can find it.
     */
    int add(ChatMessage message, boolean storeMessage) {
        String messageId = message.messageId;
        int position;

        if (storeMessage) {
            position = -1;
            mRemovedMessages.put(messageId, message);
        } else {
            position = mMessages.put(messageId, message);
        }

        if (mUserMessages.containsKey(message.senderId)) {
            mUserMessages.get(message.senderId).add(messageId);
        } else {
            mUserMessages.put(message.senderId, new HashSet<>(Collections.singletonList(messageId)));
        }

        return position;
    }

    void remove(int index) {
        remove(mMessages.get(index));
    }

    /**
     * Drops the message, its update history and its sender-index entry. A copy in mRemovedMessages
     * is left as it is, and a null message is ignored.
     */
    void remove(@Nullable ChatMessage message) {
        if (message == null) {
            return;
        }

        mMessages.remove(message.messageId);
        mMessageUpdates.remove(message.messageId);
        mUserMessages.get(message.senderId).remove(message.messageId);
    }

    /**
     * Records the update in the history even when the original is not visible, in which case -1 is
     * returned. An update by the sender goes through add under the same id; one by another user (a
     * moderator) only returns the message's position, so the message stays indexed under its sender.
     */
    int updateMessage(ChatMessage message, boolean storeMessage) {
        String messageId = message.messageId;

        if (mMessageUpdates.containsKey(messageId)) {
            mMessageUpdates.get(messageId).add(message);
        } else {
            mMessageUpdates.put(messageId, new TreeSet<>(Collections.singletonList(message)));
        }

        if (!mMessages.containsKey(messageId)) {
            return -1;
        }

        if (!TextUtils.equals(message.senderId, mMessages.get(messageId).senderId)) {
            return mMessages.findPosition(messageId);
        }

        return add(message, storeMessage);
    }

    void clear() {
        mMessages.clear();
        mMessageUpdates.clear();
        mUserMessages.clear();
        mRemovedMessages.clear();
    }

    /**
     * Each index is the position the map reported at the moment of that removal, so callers must
     * replay the indexes in order. Without storeMessage the messages are dropped and cannot be
     * restored. The sender index is left intact.
     */
    List<Integer> removeUserMessages(String userId, boolean storeMessage) {
        Set<String> messageIds = mUserMessages.get(userId);
        List<Integer> indexes = new LinkedList<>();

        if (messageIds == null || messageIds.isEmpty()) {
            return indexes;
        }

        for (String messageId : messageIds) {
            if (mMessages.containsKey(messageId)) {
                if (storeMessage) {
                    mRemovedMessages.put(messageId, mMessages.get(messageId));
                }

                int index = mMessages.remove(messageId);

                indexes.add(index);
            }
        }

        return indexes;
    }

    /**
     * Only messages in the holding area come back. Anything removed without storeMessage is gone,
     * and each index is the position returned by put at insertion.
     */
    List<Integer> restoreUserMessages(String userId) {
        Set<String> messageIds = mUserMessages.get(userId);
        List<Integer> indexes = new LinkedList<>();

        if (messageIds == null || messageIds.isEmpty()) {
            return indexes;
        }

        for (String messageId : messageIds) {
            if (mRemovedMessages.containsKey(messageId)) {
                int index = mMessages.put(messageId, mRemovedMessages.remove(messageId));

                indexes.add(index);
            }
        }

        return indexes;
    }

}
