/*
 * Holds the live state of one chat room. It loads message history, moderation data and presence
 * through ChatRepository, subscribes to the room's pubsub topics, and passes parsed messages,
 * hydrations, memberships, permissions and presence to a ChatroomEventAggregator. Incoming
 * articles go through handleArticle, which picks a parser by topic prefix. Listing results and
 * connection changes are reported to the registered EventListeners. init must run before join,
 * reInit, initPresence or destroy, because it sets the room id, the owner and the
 * CompositeSubscription that all of them add to. A static map keeps soft references to instances
 * by room id.
 */
package com.mirevio.mirevio.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.chat.aggregation.ChatroomEventAggregator;
import com.mirevio.mirevio.chat.data.ChatRepository;
import com.mirevio.mirevio.chat.dto.auth.membership.Membership;
import com.mirevio.mirevio.chat.dto.auth.permissions.Permission;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.presence.UserPresence;
import com.mirevio.mirevio.chat.dto.relationship.Relationship;
import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.ChatActivity;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.MessageActivity;
import com.mirevio.mirevio.data.model.Topic;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.network.PaginationSubject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class Chatroom {
    private static final String TAG = Chatroom.class.getSimpleName();

    public static final String REPLY_COMMAND = "/r ";
    public static final String WHISPER_COMMAND = "/w ";
    private static final int NUM_REPLY_PARAMS = 2;
    private static final int NUM_WHISPER_PARAMS = 3;

    /**
     * Thresholds for the retry count from onConnecting. Counts below 3 are filtered out, counts 3
     * and 4 report a retry, and 5 or more report the connection as lost.
     */
    private static final int PUBSUB_RETRY_COUNT_WARNING = 3;
    private static final int PUBSUB_RETRY_COUNT_TERMINAL = 5;
    /**
     * Listeners notified from the subscription callbacks below; destroy clears them.
     */
    private final List<EventListener> eventListenerList = new ArrayList<>();

    /**
     * Set by init and used for topics, listings, presence, join and leave.
     */
    private String mChatroomId;
    private final ChatroomEventAggregator mEventAggregator;
    /**
     * Every Rx subscription this room starts is added here. init and reInit replace it and destroy
     * unsubscribes it, so calling join or initPresence before init throws a NullPointerException.
     */
    private CompositeSubscription mSubscriptions;
    private final ChatRepository mChatRepository;
    private User mChatroomOwner;
    /**
     * isWhisper treats a message as a whisper when its chatroomId equals this value;
     * TextUtils.equals also counts two nulls as equal.
     */
    private String mWhisperId;
    /**
     * The newest whisper received from someone else, chosen by timestamp; getLastWhisperedUser
     * reads it.
     */
    private ChatMessage mLastWhisper;

    /**
     * Soft references let the garbage collector reclaim a room under memory pressure, so get can
     * return null even after put.
     */
    private static final Map<String, SoftReference<Chatroom>> CHATROOM_MAP = new HashMap<>();

    /**
     * A second put for the same id replaces the earlier reference.
     */
    public static void put(@NonNull String chatroomId, @NonNull Chatroom chatroom) {
        CHATROOM_MAP.put(chatroomId, new SoftReference<>(chatroom));
    }

    @Nullable
    public static Chatroom get(@NonNull String chatroomId) {
        // Null when no entry exists or when the referent has already been collected.
        SoftReference<Chatroom> chatroomSoftReference = CHATROOM_MAP.get(chatroomId);
        return chatroomSoftReference == null ? null : chatroomSoftReference.get();
    }

    @Inject
    public Chatroom(ChatRepository chatRepository, ChatroomEventAggregator eventAggregator) {
        mChatRepository = chatRepository;
        mEventAggregator = eventAggregator;
    }

    void addEventCallback(@NonNull EventListener listener) {
        eventListenerList.add(listener);
    }

    void removeEventCallback(@NonNull EventListener listener) {
        eventListenerList.remove(listener);
    }

    boolean isWsConnected() {
        return mChatRepository.isConnected();
    }

    public ChatroomEventAggregator getEvents() {
        return mEventAggregator;
    }

    /**
     * Only logs the returned presence; the subscription is tracked so that reInit and destroy
     * cancel it.
     */
    void join() {
        mSubscriptions.add(mChatRepository.joinChatroom(mChatroomId)
                .subscribe(presence -> LogUtil.logd(TAG, "JOINED: " + presence)));
    }

    /**
     * Stores the room id and owner, creates a new subscription container, then starts loading
     * listings and topics.
     */
    public void init(@NonNull String chatroomId, @NonNull User chatroomOwner) {
        mChatroomId = chatroomId;
        mChatroomOwner = chatroomOwner;
        mSubscriptions = new CompositeSubscription();

        initListings();
    }

    /**
     * An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so a
     * new one is made before the listings restart with the same id and owner.
     */
    void reInit() {
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
        initListings();
    }

    public boolean isWhisper(@Nullable ChatMessage message) {
        return message != null && TextUtils.equals(message.chatroomId, mWhisperId);
    }

    /**
     * Starts the message listing, moderation data, ignored users and topic subscriptions in that
     * order; all of them add to mSubscriptions.
     */
    private void initListings() {
        mSubscriptions.add(initMessages()
                .subscribe(fetched -> {
                    // fetched is false when getMessages failed, because
                    // getMessageListingObservable turns errors into false.
                    if (fetched) {
                        mEventAggregator.onMessagesLoaded();
                        for (EventListener listener : eventListenerList) {
                            listener.onMessageListingFetched();
                        }
                    } else {
                        for (EventListener listener : eventListenerList) {
                            listener.onMessageListingFailed();
                        }
                    }
                }, e -> LogUtil.loge(TAG, e)));
        initModeration();
        initIgnored();
        subscribeTopics();
    }

    private void subscribeTopics() {
        List<Topic> topics = new ArrayList<>();
        topics.add(Topic.createChatMessageTopic(mChatroomId));
        topics.add(Topic.createChatMembershipTopic(mChatroomId));
        topics.add(Topic.createChatPermissionTopic(mChatroomId));
        topics.add(Topic.createChatPresenceTopic(mChatroomId));
        // The donation topic is keyed by the owner's objevId, not by the room id.
        topics.add(Topic.createDonationTopic(mChatroomOwner.objevId));
        mSubscriptions.add(mChatRepository.subscribeTopics(topics)
                        .subscribe(article -> {
                            // Catching JSONException here keeps one malformed article from ending
                            // the topic stream.
                            try {
                                handleArticle(article);
                            } catch (JSONException e) {
                                LogUtil.loge(TAG, e);
                            }
                        }, LogUtil::loge)
        );

        // onConnect emits the retry count that led to the connection.
        mSubscriptions.add(mChatRepository.onConnect()
                .subscribe(retryCount -> {
                    // 0 means start
                    if (retryCount > 0) {
                        for (EventListener listener : eventListenerList) {
                            listener.onReconnected();
                        }
                    } else {
                        for (EventListener listener : eventListenerList) {
                            listener.onPubsubInitialized();
                        }
                    }
                }, LogUtil::loge));

        // Example: a count of 2 is dropped, 3 reports a retry and 5 reports the connection as
        // lost.
        mSubscriptions.add(mChatRepository.onConnecting()
                .filter(retryCount -> retryCount >= PUBSUB_RETRY_COUNT_WARNING)
                .subscribe(retryCount -> {
                    if (retryCount < PUBSUB_RETRY_COUNT_TERMINAL) {
                        for (EventListener listener : eventListenerList) {
                            listener.onRetryingConnection();
                        }
                    } else {
                        for (EventListener listener : eventListenerList) {
                            listener.onConnectionLost();
                        }
                    }
                }, LogUtil::loge));
    }

    /**
     * The article data is serialized and reparsed as a JSONObject. Message and presence articles
     * carry hydrations plus a nested "json" string, while the membership and permission parsers
     * read "json" themselves. Topics that match none of these prefixes are ignored.
     */
    private void handleArticle(@NonNull Article article) throws JSONException {
        JSONObject json = new JSONObject(article.data.toString());
        if (article.topic.startsWith("message")) {
            // Hydrations are stored before the message, so the sender's hydration is already in
            // the aggregator when the message arrives.
            parseHydrationsFromJson(json);
            final JSONObject messageJson = new JSONObject(json.getString("json"));
            parseMessageFromJson(messageJson);
        } else if (article.topic.startsWith("presence")) {
            parseHydrationsFromJson(json);
            final JSONObject presenceJson = new JSONObject(json.getString("json"));
            parsePresenceFromJson(presenceJson);
        } else if (article.topic.startsWith("membership")) {
            parseMembershipFromJson(json);
        } else if (article.topic.startsWith("permission")) {
            parsePermissionFromJson(json);
        } else if (article.topic.startsWith("relationship")) {
            final JSONObject relationshipJson = new JSONObject(json.getString("json"));
            parseRelationshipFromJson(relationshipJson);
        }
    }

    @NonNull
    private Observable<Boolean> initMessages() {
        // Emits exactly one Boolean and then completes.
        return Observable.create(subscriber -> getMessageListingObservable(mChatroomId)
                .subscribe(fetched -> {
                    subscriber.onNext(fetched);
                    subscriber.onCompleted();
                }, LogUtil::loge));
    }

    @NonNull
    private Observable<Boolean> getMessageListingObservable(@NonNull String chatroomId) {
        // Adds the listing's messages first and its hydrations second, then reports success.
        return mChatRepository.getMessages(chatroomId)
                .map(messageListing -> {
                            processChatActivity(messageListing.entries);
                            updateHydrations(messageListing.hydrations);
                            return true;
                        }
                ).onErrorReturn(e -> false);
    }

    private void processChatActivity(@NonNull List<ChatActivity> activities) {
        // Walks the listing from last to first, so a listing [m3, m2, m1] reaches the aggregator
        // as m1, m2, m3.
        for (int i = activities.size() - 1; i >= 0; i--) {
            final ChatActivity activity = activities.get(i);
            // Copies the activity type onto the message and marks it historical, so listing
            // messages can be told apart from live pubsub messages.
            activity.data.messageActivity.message.eventType = activity.data.messageActivity.type;
            activity.data.messageActivity.message.historical = true;
            addChatMessage(activity.data.messageActivity.message);
        }
    }

    private void initMessages(@NonNull String chatroomId) {
        mSubscriptions.add(getMessageListingObservable(chatroomId)
                .subscribe(fetched -> {
                }, LogUtil::loge));
    }

    /**
     * Merges two auth-info requests, for "chatroom/_" and for this room. Each response is handled
     * on its own, so hydrations and presence are fetched for each member list as it arrives.
     */
    private void initModeration() {
        mSubscriptions.add(
                mChatRepository.getAuthInfo("chatroom/_")
                .mergeWith(mChatRepository.getAuthInfo(mChatroomId))
                .subscribe(authInfo -> {
                    mEventAggregator.onModerationLoaded();
                    List<String> userIds = new ArrayList<>();
                    for (Membership membership : authInfo.members) {
                        userIds.add(membership.userId);
                        mEventAggregator.updateMembership(membership);
                    }
                    for (Permission permission : authInfo.permissions) {
                        mEventAggregator.updatePermission(permission);
                    }
                    // fetchHydrations requests only users that are not cached yet; fetchPresence
                    // skips an empty list.
                    fetchHydrations(userIds);
                    fetchPresence(userIds);
                }, LogUtil::loge));
    }
    
    /**
     * The callback type given to PaginationSubject when presence is paged.
     */
    public interface PresenceStatusCallback {
        boolean shouldStopPaginating();
    }

    /**
     * Logs an error and does nothing when init has not set a room id.
     */
    void initPresence() {
        if (TextUtils.isEmpty(mChatroomId)) {
            LogUtil.loge(TAG, new IllegalStateException("initPresence(): mChatroomId null"));
            return;
        }
        mSubscriptions.add(
                mChatRepository.getPresence(mChatroomId, PaginationSubject
                        .<PresenceStatusCallback>create(() -> !mEventAggregator.isViewerListFull()))
                        .subscribe(chatActivities -> {
                            mEventAggregator.onPresenceLoaded();
                            updateHydrations(chatActivities.hydrations);
                            for (ChatActivity chatActivity : chatActivities.entries) {
                                // Each entry's isEnterEvent decides whether the user is added to
                                // or removed from presence.
                                mEventAggregator.updatePresence(
                                        chatActivity.data.presenceActivity.data,
                                        chatActivity.data.presenceActivity.data.isEnterEvent);
                            }
                        }, LogUtil::loge));
    }

    /**
     * Returns the room owner set by init.
     */
    @Nullable
    public User getCurrentUser() {
        return mChatroomOwner;
    }

    private void initIgnored() {

    }


    private void initWhispers() {

    }

    /**
     * Listeners are cleared first so that no callback fires during teardown. This does not call
     * leave.
     */
    public void destroy() {
        eventListenerList.clear();
        mEventAggregator.clear(false);
        mSubscriptions.unsubscribe();
    }

    /**
     * The leave request is not added to mSubscriptions, so destroy does not cancel it; nothing
     * happens when no room id is set.
     */
    public void leave() {
        if (!TextUtils.isEmpty(mChatroomId)) {
            mChatRepository.leaveChatroom(mChatroomId)
                    .subscribe(presence -> {
                    }, LogUtil::loge);
        }
    }

    /**
     * Returns null when no whisper has arrived or when its sender has no cached hydration.
     */
    public String getLastWhisperedUser() {
        if (mLastWhisper == null) {
            return null;
        }
        Hydration hydration = mEventAggregator.getHydration(mLastWhisper.senderId);
        if (hydration == null) {
            return null;
        }
        return hydration.name;
    }

    /**
     * Example: eventId 42 gives "chatmessage/42".
     */
    private String getParentId(@Nullable ChatMessage message) {
        if (message == null) {
            return null;
        }
        return "chatmessage/" + message.eventId;
    }

    /**
     * Requests a user only when the user has no cached hydration; the result goes through
     * updateHydrations.
     */
    private void fetchHydration(@NonNull String userId) {
        if (mEventAggregator.getHydration(userId) == null) {
            mSubscriptions.add(mChatRepository.hydrateUser(userId)
                    .subscribe(hydration -> updateHydrations(Collections.singletonMap(userId, hydration))));
        }
    }

    /**
     * Filters out user ids that are already cached; the remaining list is sent even when it is
     * empty.
     */
    private void fetchHydrations(@NonNull List<String> userIds) {
        List<String> toRequest = new ArrayList<>();
        for (String id : userIds) {
            if (mEventAggregator.getHydration(id) == null) {
                toRequest.add(id);
            }
        }
        mSubscriptions.add(
                mChatRepository.hydrateUsers(toRequest)
                        .subscribe(this::updateHydrations));
    }

    /**
     * Each pair holds a user id and a presence flag, and forceUpdatePresence applies it.
     */
    private void fetchPresence(@NonNull List<String> userIds) {
        if (userIds.isEmpty()) {
            return;
        }
        mSubscriptions.add(mChatRepository.bulkPresence(mChatroomId, userIds)
                .subscribe(pairs -> {
                    for (Pair<String, Boolean> pair : pairs) {
                        mEventAggregator.forceUpdatePresence(pair.first, pair.second);
                    }
                }));
    }

    /**
     * Reads chatroomActivityData, then chatroomPresenceActivity and then its data. Only the exact
     * type "Enter" counts as an enter; any other type counts as a leave. A missing key throws
     * JSONException to handleArticle's caller.
     */
    private void parsePresenceFromJson(JSONObject jsonObject) throws JSONException {
        final JSONObject chatroomActivityData = jsonObject.getJSONObject("chatroomActivityData");
        final JSONObject chatroomPresenceActivity = chatroomActivityData.getJSONObject("chatroomPresenceActivity");
        final JSONObject chatroomPresenceActivityData = chatroomPresenceActivity.getJSONObject("chatroomPresenceActivityData");
        final String chatroomPresenceActivityType = chatroomPresenceActivity.getString("chatroomPresenceActivityType");
        mEventAggregator.updatePresence(new Gson().fromJson(chatroomPresenceActivityData.toString(), UserPresence.class),
                chatroomPresenceActivityType.equals("Enter")
        );
    }

    private void parseMessageFromJson(JSONObject jsonObject) throws JSONException {
        final JSONObject chatroomActivityData = jsonObject.getJSONObject("chatroomActivityData");
        final JSONObject chatroomMessageActivity = chatroomActivityData.getJSONObject("chatroomMessageActivity");
        final JSONObject chatroomMessageActivityData = chatroomMessageActivity.getJSONObject("chatroomMessageActivityData");
        ChatMessage message = new Gson().fromJson(chatroomMessageActivityData.toString(), ChatMessage.class);
        // The raw type string is passed to Gson as JSON text and mapped to a MessageActivity.Type
        // constant.
        message.eventType = new Gson().fromJson(chatroomMessageActivity.getString("chatroomMessageActivityType"), MessageActivity.Type.class);
        addChatMessage(message);
    }

    /**
     * Updates the whisper bookkeeping first; the message is added to the aggregator in every case.
     */
    private void addChatMessage(ChatMessage message) {
        if (isWhisper(message)) {
            if (isCurrentUser(message.senderId)) {
                fetchHydration(message.parentEventId);
            } else {
                // Replaces the stored whisper only when the new one is strictly newer, so with
                // equal timestamps the first one stays.
                if (mLastWhisper == null || message.timestamp > mLastWhisper.timestamp) {
                    mLastWhisper = message;
                }
            }
        }
        mEventAggregator.addMessage(message);
    }

    private boolean isCurrentUser(@Nullable String id) {
        return false;

    }

    /**
     * Updates the ignore list from a relationship event and hydrates a user once that user is
     * ignored.
     */
    private void parseRelationshipFromJson(JSONObject json) throws JSONException {
        final JSONObject objectActivityData = json.getJSONObject("objectActivityData");
        final JSONObject objectRelationshipActivity = objectActivityData.getJSONObject("objectRelationshipActivity");
        final Relationship relationship = new Gson().fromJson(objectRelationshipActivity.toString(), Relationship.class);
        // Continues only when objectId1 is the current user and the relationship is named
        // "ignore".
        if (!isCurrentUser(relationship.objectId1) || !relationship.relationshipName.equals("ignore")) {
            return;
        }
        if (relationship.relationshipExists) {
            mEventAggregator.addIgnored(relationship.objectId2);
            fetchHydration(relationship.objectId2);
        } else {
            mEventAggregator.removeIgnored(relationship.objectId2);
        }
    }

    /**
     * updateMembership runs whether or not the membership exists, so removals also reach the
     * aggregator; only existing members are hydrated.
     */
    private void parseMembershipFromJson(JSONObject json) throws JSONException {
        final JSONObject membershipJson = new JSONObject(json.getJSONObject("json").toString());
        Membership membership = new Gson().fromJson(membershipJson.toString(), Membership.class);
        if (membership.exists) {
            fetchHydration(membership.userId);
        }
        mEventAggregator.updateMembership(membership);
    }

    /**
     * Parses the "json" string into a Gson tree, then maps it to a Permission.
     */
    private void parsePermissionFromJson(JSONObject json) throws JSONException {
        String jsonString = json.getString("json");
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonString);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Permission permission = new Gson().fromJson(jsonObject, Permission.class);
        mEventAggregator.updatePermission(permission);
    }

    /**
     * Accepts hydrations either as an embedded object or as a JSON string under "hydrations_json";
     * with neither key it returns without changes.
     */
    private void parseHydrationsFromJson(JSONObject json) throws JSONException {
        String jsonString;
        if (json.has("hydrations")) {
            jsonString = json.getJSONObject("hydrations").toString();
        } else if (json.has("hydrations_json")) {
            jsonString = new JSONObject(json.getString("hydrations_json")).toString();
        } else {
            return;
        }
        // TypeToken keeps the generic Map<String, Hydration> type, which Gson needs in order to
        // build Hydration values.
        Type type = new TypeToken<Map<String, Hydration>>() {
        }.getType();
        Map<String, Hydration> hydrationMap = new Gson().fromJson(jsonString, type);
        updateHydrations(hydrationMap);
    }

    /**
     * Skips entries equal to the cached hydration, as judged by Hydration.equals; new or changed
     * entries are written.
     */
    private void updateHydrations(@Nullable Map<String, Hydration> hydrations) {
        if (hydrations == null || hydrations.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Hydration> entry : hydrations.entrySet()) {
            Hydration existing = mEventAggregator.getHydration(entry.getKey());
            if (existing != null && existing.equals(entry.getValue())) {
                continue;
            }
            mEventAggregator.addHydration(entry.getKey(), entry.getValue());
        }
    }

    public void setIsForBroadcaster(boolean isForBroadcaster) {
        mEventAggregator.setIsForBroadcaster(isForBroadcaster);
    }

    /**
     * Callbacks through which the room reports listing and pubsub connection events.
     */
    public interface EventListener {
        void onReconnected();

        void onPubsubInitialized();

        void onMessageListingFetched();

        void onMessageListingFailed();

        void onRetryingConnection();

        void onConnectionLost();
    }

}
