/*
 * Declares the chat back-end endpoints. They cover joining and leaving rooms, paging messages and
 * presence, sending, editing and removing messages, reading attributes and relationships, and
 * managing memberships and permissions. Most responses arrive wrapped in the model Response type,
 * and the auth calls use AuthResponseBody<AuthResponse<…>>.
 */
package com.mirevio.mirevio.data.api;

import com.mirevio.mirevio.chat.dto.auth.AuthInfo;
import com.mirevio.mirevio.chat.dto.auth.AuthResponse;
import com.mirevio.mirevio.chat.dto.auth.AuthResponseBody;
import com.mirevio.mirevio.chat.dto.auth.Event;
import com.mirevio.mirevio.chat.dto.message.ChatMessage;
import com.mirevio.mirevio.chat.dto.presence.BulkPresence;
import com.mirevio.mirevio.chat.dto.relationship.Relationship;
import com.mirevio.mirevio.data.model.ChatActivities;
import com.mirevio.mirevio.data.model.ObjectActivities;
import com.mirevio.mirevio.data.model.Presence;
import com.mirevio.mirevio.data.model.Response;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatApi {
    /**
     * Join the given chatroom
     * @param chatroomId The objId of the chatroom
     */
    @PUT("{chatroomId}/presence")
    Observable<Response<Presence>> join(@Path("chatroomId") String chatroomId);

    /**
     * Leave the given chatroom.
     * @param chatroomId The objId of the chatroom
     */
    @DELETE("{chatroomId}/presence")
    Observable<Response<Presence>> leave(@Path("chatroomId") String chatroomId);

    /**
     * Messages page with the query key pageIndex, but presence below uses pageNum. Keep the keys
     * as they are when editing either method.
     */
    @GET("{chatroomId}/chatmessage")
    Observable<Response<ChatActivities>> getMessages(@Path("chatroomId") String chatroomId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    @GET("{chatroomId}/presence")
    Observable<Response<ChatActivities>> getPresence(@Path("chatroomId") String chatroomId, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Get the permissions for communicating with the back end
     * @return The auth info for the given chatroom
     */
    @GET("auth/info/{chatroomId}")
    Observable<AuthResponseBody<AuthResponse<AuthInfo>>> getAuthInfo(@Path(value = "chatroomId", encoded = true) String chatroomId);

    /**
     * The q value is percent-encoded as a query parameter. A null q drops the parameter entirely.
     */
    @GET("objev/attributes")
    Observable<Response<ObjectActivities>> getAttributes(@Query("q") String q);

    /**
     * message_text and parent_event_id are sent as form fields. A null parentEventId is omitted
     * from the body, so the message is posted without a parent.
     */
    @FormUrlEncoded @POST("{chatroomId}/chatmessage")
    Observable<Response<ChatMessage>> sendMessage(@Path("chatroomId") String chatroomId, @Field("message_text") String message, @Field("parent_event_id") String parentEventId);

    @GET("objev/relationships")
    Observable<Response<ObjectActivities>> getRelationships(@Query("q") String q);

    /**
     * Removal sends parent_event_id in the query, but sendMessage sends it as a form field. A null
     * value simply drops the parameter.
     */
    @DELETE("{chatroomId}/{messageId}")
    Observable<Response<ChatMessage>> removeMessage(@Path("chatroomId") String chatroomId, @Path("messageId") String messageId, @Query("parent_event_id") String parentEventId);

    /**
     * Both the new text and the parent id travel as query parameters on the PUT, not in a body.
     * Void means the response body is discarded.
     */
    @PUT("{chatroomId}/{messageId}")
    Observable<Void> updateMessage(@Path("chatroomId") String chatroomId, @Path("messageId") String messageId, @Query("message_text") String message, @Query("parent_event_id") String parentEventId);

    /**
     * encoded=true inserts the three path values as given, without percent-encoding. Callers must
     * already have escaped reserved characters such as '/' or '?', or the path will split.
     */
    @PUT("objev/relationship/{uIdOne}/{relationship}/{uIdTwo}")
    Observable<Response<Relationship>> addRelationship(@Path(value = "uIdOne", encoded = true) String uIdOne, @Path(value = "relationship", encoded = true) String relationship, @Path(value = "uIdTwo", encoded = true) String uIdTwo);

    @DELETE("objev/relationship/{uIdOne}/{relationship}/{uIdTwo}")
    Observable<Response<Relationship>> removeRelationship(@Path(value = "uIdOne", encoded = true) String uIdOne, @Path(value = "relationship", encoded = true) String relationship, @Path(value = "uIdTwo", encoded = true) String uIdTwo);

    /**
     * The uids list becomes one repeated uid parameter per element. For example, [a, b] gives
     * ?uid=a&uid=b, and an empty list adds none.
     */
    @GET("{chatroomId}/bulkpresence")
    Observable<Response<BulkPresence>> bulkPresence(@Path("chatroomId") String chatroomId, @Query("uid") List<String> uids);

    /**
     * Both form fields are marked encoded, so messageText must already be form-encoded by the
     * caller. Unlike sendMessage, no parent_event_id is sent.
     */
    @FormUrlEncoded @POST("{chatroomId}/chatmessage")
    Observable<Response<Object>> sendRichMessage(@Path(value = "chatroomId", encoded = true) String chatroomId, @Field(value = "message_text", encoded = true) String messageText, @Field(value = "content_type", encoded = true) String contentType);

    /**
     * duration is a boxed Long, so passing null omits it from the query, as it does for a null
     * parentId.
     */
    @PUT("auth/membership/{userId}/{role}/{objectId}")
    Observable<AuthResponseBody<AuthResponse<Event>>> addUserMembership(@Path("userId") String userId, @Path("role") String role, @Path("objectId") String objectId, @Query("duration") Long duration, @Query("parentId") String parentId);

    @DELETE("auth/membership/{userId}/{role}/{objectId}")
    Observable<AuthResponseBody<AuthResponse<Event>>> removeUserMembership(@Path("userId") String userId, @Path("role") String role, @Path("objectId") String objectId);

    /**
     * Granting and removing a base permission share one path template and differ only in the HTTP
     * method, PUT or DELETE.
     */
    @PUT("auth/base/permission/{chatroomId}/{action}/{role}")
    Observable<AuthResponseBody<AuthResponse<Event>>> assignBasePermission(@Path("chatroomId") String chatroomId, @Path("action") String action, @Path("role") String role);

    @DELETE("auth/base/permission/{chatroomId}/{action}/{role}")
    Observable<AuthResponseBody<AuthResponse<Event>>> removeBasePermission(@Path("chatroomId") String chatroomId, @Path("action") String action, @Path("role") String role);
}
