/*
 * ChatService implements the chat repository in two parts: RxJava wrappers around ChatApi REST
 * calls, and one pubsub WebSocket that streams articles. Most REST methods run their call on the
 * io scheduler and deliver on the main thread. They log any error and replace it either with an
 * item that is filtered away or with a fallback such as false or an empty string, so only a few
 * callers see onError. Sending and updating a message join the room and resend once when the
 * server answers 409. On the socket side, subscribeTopics opens the socket and sends a subscribe
 * packet per topic each time the connected subject fires. It then relays the articles that
 * onMessage parses. onFailure schedules timed reconnects, and the socket fields, the retry counter
 * and the three subjects are shared state that these callbacks and helpers read and write.
 */
package com.mirevio.mirevio.chat.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.chat.dto.attribute.Attribute;
import com.mirevio.mirevio.chat.dto.auth.AuthInfo;
import com.mirevio.mirevio.chat.network.ChatResponse;
import com.mirevio.mirevio.data.Optional;
import com.mirevio.mirevio.data.api.ChatApi;
import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.ChatActivities;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.ObjectActivity;
import com.mirevio.mirevio.data.model.Presence;
import com.mirevio.mirevio.data.model.Topic;
import com.mirevio.mirevio.network.PaginationSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import retrofit2.adapter.rxjava.HttpException;
import retrofit2.http.Path;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Is both the repository and the listener of its own socket, because connectWS passes this
 * instance to newWebSocket, so the onOpen, onMessage, onClosed and onFailure callbacks below all
 * write the fields of this object.
 */
public class ChatService extends WebSocketListener implements ChatRepository {

    private static final String TAG = "ChatService";

    private final ChatApi mChatApi;
    private final OkHttpClient mHttpClient;
    /**
     * Set true in onOpen and false in onClosed and onFailure, and read by isConnected; being
     * atomic, the flag can be written by socket callbacks and read from another thread without
     * extra locking.
     */
    private final AtomicBoolean mWsConnected = new AtomicBoolean(false);
    private final JsonParser mJsonParser = new JsonParser();
    private final Gson mGson = new Gson();

    /**
     * Null whenever no socket is held; connectWS only opens a socket while this is null, and
     * disconnectWS closes the socket and nulls it again.
     */
    private WebSocket mWS;

    /**
     * Carries the retry count of the attempt that opened, pushed from onOpen; as a BehaviorSubject
     * it replays the latest count to each new subscriber, and the serialized wrapper allows onNext
     * from different threads.
     */
    private Subject<Integer, Integer> mWSConnectedSubject = new SerializedSubject<>(BehaviorSubject.<Integer>create());
    /**
     * Receives mWSRetryCount each time connectWS starts an attempt; onOpen reads its latest value
     * to know which attempt succeeded.
     */
    private Subject<Integer, Integer> mWSConnectingSubject = new SerializedSubject<>(BehaviorSubject.<Integer>create());

    /**
     * A PublishSubject, so parsed articles reach only the observers subscribed at that moment and
     * nothing is replayed.
     */
    private Subject<Article, Article> mWSMessageSubject = new SerializedSubject<>(PublishSubject.<Article>create());
    /**
     * Holds the pending reconnect timer so cancelReconnect can drop it before another timer is
     * scheduled or the socket is torn down.
     */
    private Subscription mWSReconnectSubscribtion;
    /**
     * Reset to 0 when subscribeTopics subscribes or unsubscribes and in onOpen, incremented after
     * each timed reconnect, and used by getRetryDelay to grow the delay.
     */
    private int mWSRetryCount;

    /**
     * Appended after the id=... entries of a hydration query so the attributes of all listed users
     * come back in one response.
     */
    private static final String HYDRATION_QUERY_SUFFIX = "attribute=name,attribute=profileLogoSmall,attribute=mongoid,attribute=subtitle,attribute=trustAllLinks,aggregateEntries=true";
    /**
     * HTTP status codes that sendMessage and updateMessage match against an HttpException to
     * choose a result or a join-and-resend.
     */
    private static final int UNJOINED_USER_ERROR_CODE = 409;
    private static final int SLOWMODE_ERROR_CODE = 420;
    private static final int CHAT_AUTH_ERROR_CODE = 403;

    /**
     * getMessages asks only for offset 0, so at most this many messages are fetched.
     */
    private static final int CHAT_MESSAGE_PAGE_SIZE = 200;
    /**
     * The paginated getPresence stops requesting at page index 3, so it reads at most 3 pages of
     * 500, that is 1500 presence entries.
     */
    private static final int PRESENCE_MAX_PAGES = 3;
    private static final int PRESENCE_PAGE_SIZE = 500;
    /**
     * bulkPresence sends the user ids in batches of this size, one request per batch.
     */
    private static final int BULK_PRESENCE_PAGE_SIZE = 10;

    /**
     * Unit of the reconnect backoff in milliseconds; see getRetryDelay for the delays it yields.
     */
    private static final long PUBSUB_RETRY_BASE_DELAY_MS = 150L;

    /**
     * Only stores the injected dependencies; no socket is opened until subscribeTopics is
     * subscribed.
     */
    @Inject
    public ChatService(ChatApi chatApi, OkHttpClient okHttpClient) {
        mChatApi = chatApi;
        mHttpClient = okHttpClient;
    }

    /**
     * An empty chatroom id is filtered out before any request, so the stream completes without an
     * item. An error is logged and turned into an Optional wrapping null, which then meets the
     * hasValue filter, so a failure never reaches the subscriber's onError.
     */
    @Override
    public Observable<AuthInfo> getAuthInfo(@Path("chatroomId") String chatroomId) {
        // Starting from just and doing the work inside flatMap means that if a Check call throws,
        // the exception travels down the stream as an error and is logged and absorbed like a
        // network failure.
        return Observable.just(chatroomId)
                .filter(s -> !TextUtils.isEmpty(s))
                .flatMap(s -> mChatApi.getAuthInfo(Check.andFailIfEmpty(s)))
                .map(authResponseResponse -> new Optional<>(authResponseResponse.response.data))
                .doOnError(throwable -> LogUtil.network(TAG,
                        "GET AUTH INFO for chatroom " + chatroomId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the Presence from the join response; sendMessage and updateMessage rely on it to join
     * before their single resend.
     */
    @Override
    public Observable<Presence> joinChatroom(@NonNull String chatroomId) {
        return Observable.just(chatroomId)
                .flatMap(s -> mChatApi.join(Check.andFailIfEmpty(s)))
                .map(presenceResponse -> new Optional<>(presenceResponse.result))
                .doOnError(throwable -> LogUtil.network(TAG,
                        "JOIN CHATROOM " + chatroomId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirrors joinChatroom for the leave call, with the same logging and error absorption.
     */
    @Override
    public Observable<Presence> leaveChatroom(@NonNull String chatroomId) {
        return Observable.just(chatroomId)
                .flatMap(s -> mChatApi.leave(Check.andFailIfEmpty(s)))
                .map(presenceResponse -> new Optional<>(presenceResponse.result))
                .doOnError(throwable -> LogUtil.network(TAG,
                        "LEAVE CHATROOM " + chatroomId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike its neighbours this has no onErrorReturn, so a failed request or a null result passed
     * to Check.andFailIfNull reaches the subscriber as onError after being logged.
     */
    @Override
    public Observable<ChatActivities> getMessages(@NonNull String chatroomId) {
        return Observable.just(chatroomId)
                .flatMap(s -> mChatApi.getMessages(Check.andFailIfEmpty(s), CHAT_MESSAGE_PAGE_SIZE, 0))
                .map(chatActivitiesResponse -> Check.andFailIfNull(chatActivitiesResponse.result))
                .doOnError(throwable -> LogUtil.network(TAG,
                        "GET MESSAGES for chatroom " + chatroomId, throwable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each page index emitted by the pagination subject triggers one page request, and indexes 3
     * and up are dropped. switchMap abandons a page still in flight when the next index arrives. A
     * page with fewer than 500 entries, including zero, calls onCompleted, and page() is called
     * after every page that arrives, in that order. Example: page 0 with 500 entries only calls
     * page(), while page 1 with 120 entries calls onCompleted and then page(). A failed page emits
     * nothing, because the single-page overload absorbs errors, so neither hook runs for it.
     */
    @Override
    public Observable<ChatActivities> getPresence(@NonNull String chatroomId,
                                                  @NonNull PaginationSubject paginationSubject) {
        return paginationSubject.getSubject()
                .filter(pageIndex -> pageIndex < PRESENCE_MAX_PAGES)
                .switchMap(pageIndex -> getPresence(chatroomId, PRESENCE_PAGE_SIZE, pageIndex))
                .doOnNext(activities -> {
                    if (activities.entries.isEmpty()
                            || activities.entries.size() < PRESENCE_PAGE_SIZE) {
                        paginationSubject.onCompleted();
                    }
                })
                .doOnNext(activities -> paginationSubject.page());
    }

    /**
     * Fetches one page with the given size and index; a missing result or a request error is
     * logged and the stream completes with no item.
     */
    @Override
    public Observable<ChatActivities> getPresence(@NonNull String chatroomId, int pageSize, int pageIndex) {
        return Observable.just(pageIndex)
                .flatMap(aPageIndex -> mChatApi
                        .getPresence(Check.andFailIfEmpty(chatroomId), pageSize, aPageIndex))
                .map(chatActivitiesResponse -> new Optional<>(Check.andFailIfNull(chatActivitiesResponse.result)))
                .doOnError(throwable -> LogUtil.network(TAG, String.format(
                        Locale.getDefault(), "GET PRESENCE for %s [pageIndex = %d]", chatroomId, pageIndex), throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The ids are split into lists of 10 and each list becomes one request, emitting one result
     * list per batch. Entry i of the success list is paired with batch id i, and ids named in the
     * failure list are skipped. Example: batch [a, b, c], success [true, false, true] and failure
     * [b] give [(a, true), (c, true)]. onErrorReturn sits after flatMap, so an error in any batch
     * ends the whole stream and later batches are not emitted.
     */
    @Override
    public Observable<List<Pair<String, Boolean>>> bulkPresence(@NonNull String chatroomId, @NonNull List<String> userIds) {
        return Observable.from(userIds)
                .buffer(BULK_PRESENCE_PAGE_SIZE)
                .flatMap(usersBatch -> mChatApi
                        .bulkPresence(Check.andFailIfEmpty(chatroomId), usersBatch)
                        .map(bulkPresenceResponse -> Check.andFailIfNull(bulkPresenceResponse.result))
                        .map(bulkPresence -> {
                            List<Pair<String, Boolean>> presenceResults = new ArrayList<>();
                            for (int i = 0; i < bulkPresence.success.size(); i++) {
                                if (!bulkPresence.failure.contains(usersBatch.get(i))) {
                                    presenceResults.add(Pair.create(usersBatch.get(i), bulkPresence.success.get(i)));
                                }
                            }
                            return new Optional<>(presenceResults);
                        }))
                .doOnError(throwable -> LogUtil.network(TAG, "BULK PRESENCE for " + userIds,
                        throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes attributeValue from the first entry of the response; an empty entry list throws inside
     * map, and that error, like a request error, is logged and ends the stream with no item.
     */
    @Override
    public Observable<String> getWhisperId(@NonNull String userId) {
        return mChatApi.getAttributes("id=" + userId + ",attribute=whisper_chatroom,aggregateEntries=true")
                .map(objectActivitiesResponse -> new Optional<>(objectActivitiesResponse.result.entries.get(0).data.objectAttributeActivity.attributeValue))
                .doOnError(throwable -> LogUtil.network(TAG, "GET WHISPER ID for " + userId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or empty list is filtered out, so no request is made and the stream completes with no
     * item. Example: ids [u1, u2] build the query id=u1,id=u2, followed by the suffix. Each
     * response entry holds one attribute of one user. Entries are grouped by objectId into one
     * Hydration per user, created on its first entry and updated by applyAttribute for each entry.
     * Users with no entries are absent from the map.
     */
    @Override
    public Observable<Map<String, Hydration>> hydrateUsers(@NonNull List<String> userIds) {
        return Observable.just(userIds)
                .filter(list -> list != null && !list.isEmpty())
                .flatMap(list -> {
                    StringBuilder idsQuery = new StringBuilder();
                    for (String userId : list) {
                        idsQuery.append(String.format("id=%s,", userId));
                    }
                    return Observable.just(idsQuery.append(HYDRATION_QUERY_SUFFIX).toString());
                })
                .flatMap(mChatApi::getAttributes)
                .map(activitiesResponse -> {
                    Map<String, Hydration> map = new HashMap<>();
                    for (ObjectActivity object : activitiesResponse.result.entries) {
                        Attribute attribute = object.data.objectAttributeActivity;
                        String userId = attribute.objectId;
                        Hydration hydration;
                        if (!map.containsKey(userId)) {
                            hydration = new Hydration();
                            hydration.userId = userId;
                        } else {
                            hydration = map.get(userId);
                        }

                        Attribute.applyAttribute(hydration, attribute);
                        // Needed for the first entry of a user, when the Hydration was just
                        // created; for later entries it stores the same object again.
                        map.put(userId, hydration);
                    }
                    return new Optional<>(map);
                })
                .doOnError(throwable -> LogUtil.network(TAG, "FETCH HYDRATIONS for " +
                        userIds, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every attribute of every entry is gathered by toList and handed to Attribute.toHydration in
     * one call; when the response has no entries, toList still emits an empty list.
     */
    @Override
    public Observable<Hydration> hydrateUser(@NonNull String userId) {
        return Observable.just(userId)
                .flatMap(s -> mChatApi.getAttributes(String.format(Locale.getDefault(), "id=%s,%s", userId, HYDRATION_QUERY_SUFFIX)))
                .flatMap(activitiesResponse -> Observable.from(activitiesResponse.result.entries))
                .map(objectActivity -> objectActivity.data.objectAttributeActivity)
                .toList()
                .map(attributes -> new Optional<>(Attribute.toHydration(attributes)))
                .doOnError(throwable -> LogUtil.network(TAG, "FETCH HYDRATION for " + userId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads all relationships whose first id is the given user and keeps only those named ignore.
     * The list is then applied in response order, adding objectId2 when the relationship exists
     * and removing it when it does not. Example: entries add x, remove x, add y leave the set {y}.
     */
    @Override
    public Observable<Set<String>> getIgnoredUsers(@NonNull String userId) {
        return Observable.just(userId)
                .flatMap(s -> mChatApi.getRelationships("id1=" + Check.andFailIfEmpty(s)))
                .flatMap(objectActivitiesResponse -> Observable.from(objectActivitiesResponse.result.entries))
                .filter(item -> "ignore".equals(item.data.objectRelationshipActivity.relationshipName))
                .toList()
                .map(list -> {
                    Set<String> ignoredUsers = new HashSet<>();
                    for (ObjectActivity objectActivity : list) {
                        if (objectActivity.data.objectRelationshipActivity.relationshipExists) {
                            ignoredUsers.add(objectActivity.data.objectRelationshipActivity.objectId2);
                        } else {
                            ignoredUsers.remove(objectActivity.data.objectRelationshipActivity.objectId2);
                        }
                    }
                    return new Optional<>(ignoredUsers);
                })
                .doOnError(throwable -> LogUtil.network(TAG, "GET IGNORED USERS for " + userId, throwable))
                .onErrorReturn(throwable -> new Optional<>(null))
                .filter(Optional::hasValue)
                .map(Optional::get)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits relationshipExists from the response, so true means the ignore relationship is now in
     * place; any error is logged and emits false.
     */
    @Override
    public Observable<Boolean> ignoreUser(@NonNull String userId, @NonNull String ignoredUserId) {
        return Observable.just(new Pair<>(userId, ignoredUserId))
                .flatMap(objects -> mChatApi.addRelationship(Check.andFailIfEmpty(objects.first), "ignore", Check.andFailIfEmpty(ignoredUserId)))
                .map(relationshipResponse -> relationshipResponse.result.relationshipExists)
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "IGNORE USER %s by user %s", ignoredUserId, userId), throwable))
                .onErrorReturn(throwable -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the negation of relationshipExists, so true means the ignore relationship is gone; any
     * error is logged and emits false.
     */
    @Override
    public Observable<Boolean> unignoreUser(@NonNull String userId, @NonNull String unignoredUserId) {
        return Observable.just(new Pair<>(userId, unignoredUserId))
                .flatMap(objects -> mChatApi.removeRelationship(Check.andFailIfEmpty(objects.first), "ignore", Check.andFailIfEmpty(unignoredUserId)))
                .map(relationshipResponse -> !relationshipResponse.result.relationshipExists)
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "UNIGNORE USER %s by user %s", unignoredUserId, userId), throwable))
                .onErrorReturn(throwable -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the eventId of the response; on error it emits an empty string, so callers must treat
     * an empty id as failure. durationMillis and parentId may be null and are passed through
     * unchanged.
     */
    @Override
    public Observable<String> addUserMembership(@NonNull String userId,
                                                @NonNull String membership,
                                                @NonNull String chatroomId,
                                                @Nullable Long durationMillis,
                                                @Nullable String parentId) {
        return mChatApi.addUserMembership(userId, membership, chatroomId, durationMillis, parentId)
                .map(authResponseResponse -> authResponseResponse.response.data.eventId)
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "ADD USER MEMBERSHIP %s for %s by user %s", membership, chatroomId, userId), throwable))
                .onErrorReturn(throwable -> "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true only when the response carries a non-empty eventId; errors are logged and emit
     * false.
     */
    @Override
    public Observable<Boolean> removeUserMembership(@NonNull String userId,
                                                    @NonNull String membership,
                                                    @NonNull String chatroomId) {
        return mChatApi.removeUserMembership(userId, membership, chatroomId)
                .map(authResponseResponse -> !TextUtils.isEmpty(authResponseResponse.response.data.eventId))
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "REMOVE USER MEMBERSHIP %s for %s by user %s", membership, chatroomId, userId), throwable))
                .onErrorReturn(throwable -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Public entry point that allows one join-and-resend for this message.
     */
    @Override
    public Observable<ChatResponse> sendMessage(@NonNull String chatroomId, @NonNull String messageText, @Nullable String parentEventId) {
        return sendMessage(chatroomId, messageText, parentEventId, true);
    }

    /**
     * retry is true only on the first attempt; the resend passes false, so each public call joins
     * and resends at most once.
     */
    private Observable<ChatResponse> sendMessage(@NonNull String chatroomId,
                                                 @NonNull String messageText,
                                                 @Nullable String parentEventId,
                                                 boolean retry) {
        return Observable.just(chatroomId).flatMap(
                s -> mChatApi.sendMessage(Check.andFailIfEmpty(chatroomId), messageText, parentEventId))
                .map(objectActivitiesResponse -> ChatResponse.SUCCESS)
                .doOnError(throwable -> LogUtil.network(TAG, "SEND MESSAGE for chatroom " + chatroomId, throwable))
                .onErrorResumeNext(throwable -> {
                    // 420 and 403 both set handled and produce AUTH_FAILURE. A 409 on the first
                    // attempt joins and resends, while a 409 on the resend, any other HTTP code
                    // and any non-HTTP error produce ERROR.
                    boolean handled = false;
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        switch (httpException.code()) {
                            case SLOWMODE_ERROR_CODE:
                                handled = true;
                                break;
                            case UNJOINED_USER_ERROR_CODE:
                                // join the chatroom once and resend
                                if (retry) {
                                    // joinChatroom emits nothing when the join fails, so the
                                    // resend never runs and this stream then completes without any
                                    // ChatResponse.
                                    return joinChatroom(chatroomId)
                                            .flatMap(presence -> sendMessage(chatroomId, messageText,
                                                    parentEventId, false));
                                }
                                break;
                            case CHAT_AUTH_ERROR_CODE:
                                handled = true;
                                break;
                        }
                    }
                    if (handled) {
                        return Observable.just(ChatResponse.AUTH_FAILURE);
                    } else {
                        return Observable.just(ChatResponse.ERROR);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Public entry point that allows one join-and-resend for this update.
     */
    @Override
    public Observable<Boolean> updateMessage(@NonNull String chatroomId, @NonNull String messageId, @NonNull String messageText, @Nullable String parentEventId) {
        return updateMessage(chatroomId, messageId, messageText, parentEventId, true);
    }

    /**
     * Same retry scheme as sendMessage, but any failure other than a first-attempt 409 emits
     * false, with no separate result for 420 or 403.
     */
    private Observable<Boolean> updateMessage(@NonNull String chatroomId,
                                              @NonNull String messageId,
                                              @NonNull String messageText,
                                              @Nullable String parentEventId,
                                              boolean retry) {
        // Any successful response counts as success; the body is not inspected.
        return mChatApi.updateMessage(chatroomId, messageId, messageText, parentEventId)
                .map(aVoid -> true)
                .doOnError(throwable -> LogUtil.network(TAG, "UPDATE MESSAGE for chatroom " + chatroomId, throwable))
                .onErrorResumeNext(throwable -> {
                    if (retry && throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        if (UNJOINED_USER_ERROR_CODE == httpException.code()) {
                            // As in sendMessage, a failed join emits nothing, so the update stream
                            // completes without a value.
                            return joinChatroom(chatroomId)
                                    .flatMap(presence -> updateMessage(chatroomId, messageId,
                                            messageText, parentEventId, false));
                        }
                    }
                    return Observable.just(false);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True when the response carries data; errors are logged and emit false.
     */
    @Override
    public Observable<Boolean> assignBasePermission(@NonNull String chatroomId, @NonNull String action, @NonNull String role) {
        return mChatApi.assignBasePermission(chatroomId, action, role)
                .map(authResponseResponse -> authResponseResponse.response.data != null)
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "ASSIGN BASE PERMISSION %s with action %s in %s", role, action, chatroomId), throwable))
                .onErrorReturn(throwable -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as assignBasePermission, with the remove call.
     */
    @Override
    public Observable<Boolean> removeBasePermission(@NonNull String chatroomId, @NonNull String action, @NonNull String role) {
        return mChatApi.removeBasePermission(chatroomId, action, role)
                .map(authResponseResponse -> authResponseResponse.response.data != null)
                .doOnError(throwable -> LogUtil.network(TAG, String.format(Locale.getDefault(), "REMOVE BASE PERMISSION %s with action %s in %s", role, action, chatroomId), throwable))
                .onErrorReturn(throwable -> false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribing tears down any socket and pending reconnect, resets the retry count and opens a
     * new socket; unsubscribing closes it and resets the count again. Each emission of the
     * connected subject, whether the first open or a reconnect, resends a subscribe packet for
     * every topic and switches to the article stream. Example packet:
     * {"type":"subscribe","data":{"topic":"t","dataKeys":["k1"]}}, with dataKeys left out when the
     * topic has none.
     */
    @Override
    public Observable<Article> subscribeTopics(@NonNull List<Topic> topics) {
        return onConnect()
                .doOnSubscribe(() -> {
                    disconnectWS();
                    mWSRetryCount = 0;
                    connectWS();
                })
                .doOnUnsubscribe(() -> {
                    disconnectWS();
                    mWSRetryCount = 0;
                })
                .switchMap(connected -> {
                    for (Topic topic : topics) {
                        JsonObject pkt = new JsonObject();
                        pkt.addProperty("type", "subscribe");

                        JsonObject dataField = new JsonObject();
                        dataField.addProperty("topic", topic.getName());

                        JsonArray dataKeysArray = new JsonArray();
                        if (topic.getDataKeys().size() > 0) {
                            for (String dataKey : topic.getDataKeys()) {
                                dataKeysArray.add(dataKey);
                            }
                        }
                        if (dataKeysArray.size() > 0) {
                            dataField.add("dataKeys", dataKeysArray);
                        }

                        pkt.add("data", dataField);
                        // Sends on whichever socket mWS holds when the connected value arrives, so
                        // packets go to the socket that most recently started connecting.
                        mWS.send(pkt.toString());
                    }
                    return mWSMessageSubject;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the retry count of each opened attempt and, being backed by a BehaviorSubject,
     * immediately replays the latest one to a new subscriber.
     */
    @Override
    public Observable<Integer> onConnect() {
        return mWSConnectedSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> onConnecting() {
        // The replayed count is skipped: after a retry it is the last failed attempt's, and it
        // could reach the room after the new socket's connect and show the connection lost again.
        return mWSConnectingSubject
                .skip(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reflects the flag kept by the socket callbacks, not the state of the subjects.
     */
    @Override
    public boolean isConnected() {
        return mWsConnected.get();
    }

    /**
     * Does nothing while a socket is held, so callers run disconnectWS first to force a new one.
     * The count is published before the socket is created, so onOpen always finds a value to read.
     */
    private void connectWS() {
        if (mWS == null) {
            mWSConnectingSubject.onNext(mWSRetryCount);
            Request request = new Request.Builder().url("wss://pubsub-api.example/api/pubsub").build();
            mWS = mHttpClient.newWebSocket(request, this);
        }
    }

    /**
     * Cancels the pending reconnect first so a timer cannot reopen a socket after teardown, then
     * closes with code 1000, normal closure, and clears mWS so connectWS can open the next socket.
     */
    private void disconnectWS() {
        cancelReconnect();
        if (mWS != null) {
            mWS.close(1000, "bye");
            mWS = null;
        }
    }

    /**
     * Only unsubscribes a timer that is still pending; calling it with no timer or an expired one
     * has no effect.
     */
    private void cancelReconnect() {
        if (mWSReconnectSubscribtion != null && !mWSReconnectSubscribtion.isUnsubscribed()) {
            mWSReconnectSubscribtion.unsubscribe();
        }
    }

    /**
     * The timer delivers on the main thread, which is where the old socket is dropped and the new
     * one is opened.
     */
    private void reconnectWs(long delay) {
        cancelReconnect();
        // Only one reconnect timer is pending at a time, because cancelReconnect() above cancels
        // the earlier one. The count is incremented after connectWS(), so the connecting subject
        // sees the count from before this attempt.
        mWSReconnectSubscribtion = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    disconnectWS();
                    connectWS();
                    mWSRetryCount++;
                });
    }

    @Override
    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
        // take(1) reads the count most recently pushed by connectWS, which the BehaviorSubject
        // replays, and republishes it as connected before resetting the counter. Example: the
        // first attempt fails while the count is 0, and the timed retry publishes 0 and raises the
        // count to 1. When that retry fails too, the next one publishes 1 and raises it to 2, and
        // if this socket opens, the connected subject emits 1 and the count returns to 0.
        mWSConnectingSubject.take(1).subscribe(retryCount -> {
            mWsConnected.set(true);
            mWSConnectedSubject.onNext(retryCount);
            mWSRetryCount = 0;
        });
    }

    /**
     * Only clears the flag; a clean close schedules no reconnect, because only onFailure calls
     * reconnectWs.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        mWsConnected.set(false);
    }

    /**
     * Frames are expected as a JSON object with a type string and a data object. Articles are
     * decoded from data by Gson and pushed to the message subject, heartbeat frames are sent back
     * unchanged, and other types are ignored. Only malformed JSON is caught and logged; other
     * exceptions from a frame of unexpected shape propagate out of this callback.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject json;

        try {
            json = mJsonParser.parse(text).getAsJsonObject();
            String type = json.get("type").getAsString();
            // Read before the type is checked, so heartbeat frames must carry a data object as
            // well.
            JsonObject data = json.get("data").getAsJsonObject();

            if ("article".equals(type)) {
                mWSMessageSubject.onNext(mGson.fromJson(data, Article.class));
            } else if ("heartbeat".equals(type)) {
                // heartbeats are echoed back to the server
                webSocket.send(text);
            }
        } catch (JsonSyntaxException ex) {
            LogUtil.loge(TAG, ex);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @javax.annotation.Nullable okhttp3.Response response) {
        // The delay is computed from the count before the reconnect timer raises it.
        mWsConnected.set(false);
        reconnectWs(getRetryDelay());
    }

    // exponential plus linear backoff based on the retry count
    private long getRetryDelay(){
        // Example delays: count 0 gives 2 * 150 + 1 * 150 = 450 ms, count 1 gives 4 * 150 + 2 *
        // 150 = 900 ms, count 2 gives 1650 ms and count 3 gives 3000 ms. The delay has no upper
        // bound and keeps growing while failures continue.
        return (long) Math.pow(2.0, mWSRetryCount + 1) * PUBSUB_RETRY_BASE_DELAY_MS + (mWSRetryCount + 1) * PUBSUB_RETRY_BASE_DELAY_MS;
    }
}
