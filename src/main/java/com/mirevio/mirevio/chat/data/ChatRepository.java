/*
 * Declares the chat data operations as RxJava Observables: fetching messages, joining and leaving
 * rooms, presence, auth info, user hydration, topic subscription, sending and editing messages,
 * ignored users, and moderation memberships and base permissions. Connection state is offered as a
 * synchronous isConnected check and as Integer streams for connect and connecting events.
 */
package com.mirevio.mirevio.chat.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.mirevio.mirevio.chat.dto.auth.AuthInfo;
import com.mirevio.mirevio.chat.network.ChatResponse;
import com.mirevio.mirevio.data.model.Article;
import com.mirevio.mirevio.data.model.ChatActivities;
import com.mirevio.mirevio.data.model.Hydration;
import com.mirevio.mirevio.data.model.Presence;
import com.mirevio.mirevio.data.model.Topic;
import com.mirevio.mirevio.network.PaginationSubject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.Path;

import rx.Observable;

public interface ChatRepository {
    Observable<ChatActivities> getMessages(@NonNull String channelId);

    Observable<Presence> joinChatroom(@NonNull String channelId);

    Observable<Presence> leaveChatroom(@NonNull String channelId);

    /**
     * Presence comes in two forms: one is paged by a PaginationSubject, and the other by an
     * explicit page size and page number.
     */
    Observable<ChatActivities> getPresence(@NonNull String channelId, @NonNull PaginationSubject paginationSubject);

    Observable<ChatActivities> getPresence(@NonNull String channelId, int pageSize, int page);

    /**
     * Each pair couples one user id string with a Boolean.
     */
    Observable<List<Pair<String, Boolean>>> bulkPresence(@NonNull String channelId, @NonNull List<String> userIds);

    Observable<String> getWhisperId(@NonNull String userId);

    /**
     * Unlike the other methods, the channel id here carries a Retrofit path annotation named
     * chatroomId rather than NonNull.
     */
    Observable<AuthInfo> getAuthInfo(@Path("chatroomId") String channelId);

    Observable<Hydration> hydrateUser(@NonNull String userId);

    Observable<Map<String, Hydration>> hydrateUsers(@NonNull List<String> userIds);

    Observable<Article> subscribeTopics(@NonNull List<Topic> topics);

    boolean isConnected();

    Observable<Integer> onConnect();

    Observable<Integer> onConnecting();

    /**
     * parentEventId may be null.
     */
    Observable<ChatResponse> sendMessage(@NonNull String channelId, @NonNull String message, @Nullable String parentEventId);

    /**
     * Both ignoring and unignoring are keyed by the acting user and the ignored user, and
     * getIgnoredUsers returns a set of ids for one user.
     */
    Observable<Boolean> ignoreUser(@NonNull String userId, @NonNull String ignoredUserId);

    Observable<Boolean> unignoreUser(@NonNull String userId, @NonNull String ignoredUserId);

    Observable<Set<String>> getIgnoredUsers(@NonNull String userId);

    /**
     * parentEventId may be null.
     */
    Observable<Boolean> updateMessage(@NonNull String channelId, @NonNull String messageId,
                                      @NonNull String message, @Nullable String parentEventId);

    //moderation
    Observable<String> addUserMembership(@NonNull String userId, @NonNull String role,
                                         @NonNull String channelId, @Nullable Long durationMillis, @Nullable String parentId);

    /**
     * Removing a membership takes no duration or parent id and answers with a Boolean rather than
     * a String.
     */
    Observable<Boolean> removeUserMembership(@NonNull String userId, @NonNull String role,
                                             @NonNull String channelId);

    /**
     * Action and role are plain strings for one channel, matching the records that
     * ModerationAggregator.addPermission folds into its role-to-action map.
     */
    Observable<Boolean> assignBasePermission(@NonNull String channelId, @NonNull String action,
                                             @NonNull String role);

    Observable<Boolean> removeBasePermission(@NonNull String channelId, @NonNull String action,
                                             @NonNull String role);
}
