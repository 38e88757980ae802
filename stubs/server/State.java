// Stand-in for the platform's servers: their in-memory state (users, tokens, linked platform accounts, broadcasts,
// photos, chat rooms, messages, presence), seeded from data.json. Callers hold the lock (synchronized on this object).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class State {

    static final Gson GSON = new Gson();
    private static final String DONATION_TYPE = "application/x-mirevio/donation/";
    private static final List<String> SILENCED_ROLES = Arrays.asList("banned", "muted");

    public static class Data {
        public String clientId;
        public long tokenLifetimeSeconds = 3600;
        public long heartbeatSeconds = 25;
        public List<Realm> realms = new ArrayList<>();
        public User broadcaster;
        public List<User> viewers = new ArrayList<>();
        public Map<String, Room> chat = new LinkedHashMap<>();
    }

    public static class Realm {
        public String realm;
        public boolean authable, linkable;
        public List<String> scopes = new ArrayList<>();
    }

    public static class User {
        public String id, objevId, username, subtitle, verifiedAt, profileLogo, profileLogoSmall;
        public String streamKey, chatroomId, token;
        public boolean trustAllLinks;
        public List<Account> accounts = new ArrayList<>();
    }

    /** A platform account of a user; linked ones are the user's realm users. */
    public static class Account {
        public String realm, name, realmUserId;
        public boolean linked, streamingEnabled = true, waitPeriod, tokenExpired;
        public List<String> scopes;
        public List<Page> pages = new ArrayList<>();
    }

    public static class Page {
        public String id, name;
    }

    public static class Room {
        public List<Member> members = new ArrayList<>();
        public List<Permission> permissions = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public transient String id;
        public transient User owner;
        public transient Map<String, Long> present = new LinkedHashMap<>();
    }

    public static class Member {
        public String userId, role;
        public boolean exists = true;
    }

    public static class Permission {
        public String role, action;
        public boolean exists = true, basic;
    }

    public static class Message {
        public String chatroomId, eventId, messageId, parentEventId, senderId, text, contentType;
        public long timestamp;
        public transient String type = "Add";
    }

    public static class Broadcast {
        public String id, title, description, facebookPageId, startDate, endDate;
        public List<String> destinations;
        public transient User user;
    }

    static class Token {
        String value, refresh, scope, redirectUri, clientId;
        User user;
        Account account;
        long expiresAt;
    }

    static class Failure extends RuntimeException {
        final int code;
        final JsonElement body;

        Failure(int code, JsonElement body) {
            super(String.valueOf(body));
            this.code = code;
            this.body = body;
        }
    }

    public final Data data;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<Broadcast> broadcasts = new ArrayList<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, Token> codes = new HashMap<>();
    final Map<String, String> photoTypes = new HashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sequence;
    BiConsumer<String, JsonObject> publisher = (topic, payload) -> { };

    public State(File dataFile) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
        List<User> all = new ArrayList<>(data.viewers);
        all.add(0, data.broadcaster);
        for (User user : all) {
            users.put(user.objevId, user);
            for (Account account : user.accounts) {
                if (account.scopes == null) account.scopes = new ArrayList<>(realm(account.realm).scopes);
            }
            if (user.token != null) {
                Token token = new Token();
                token.value = user.token;
                token.user = user;
                token.expiresAt = Long.MAX_VALUE;
                accessTokens.put(token.value, token);
            }
            if (user.chatroomId != null) room(user.chatroomId).owner = user;
        }
        for (Map.Entry<String, Room> entry : data.chat.entrySet()) {
            Room room = room(entry.getKey());
            room.members.addAll(entry.getValue().members);
            room.permissions.addAll(entry.getValue().permissions);
            for (Message seed : entry.getValue().messages) {
                addMessage(room, user(seed.senderId), seed.text, seed.contentType, seed.parentEventId);
            }
        }
    }

    static Failure failure(int code, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return new Failure(code, body);
    }

    private String next() {
        return String.format("%010d", ++sequence);
    }

    private String secret() {
        return new java.math.BigInteger(128, random).toString(36);
    }

    public User user(String idOrName) {
        for (User user : users.values()) {
            if (idOrName.equals(user.objevId) || idOrName.equals(user.id) || idOrName.equals(user.username)) return user;
        }
        throw failure(404, "no such user: " + idOrName);
    }

    Realm realm(String name) {
        for (Realm realm : data.realms) {
            if (realm.realm.equals(name)) return realm;
        }
        throw failure(400, "no such realm: " + name);
    }

    Room room(String id) {
        Room room = rooms.get(id);
        if (room == null) {
            room = new Room();
            room.id = id;
            rooms.put(id, room);
        }
        return room;
    }

    Room existingRoom(String id) {
        if (!rooms.containsKey(id)) throw failure(404, "no such chatroom: " + id);
        return rooms.get(id);
    }

    // ---- OAuth

    /** The redirect for an authorize request: a code for the broadcaster, or for its account on the realm being linked. */
    String authorize(Map<String, List<String>> query) {
        String redirectUri = first(query, "redirect_uri");
        if (redirectUri == null || !data.clientId.equals(first(query, "client_id"))) {
            throw failure(400, "invalid_request");
        }
        String state = first(query, "state");
        String intent = first(query, "intent");
        String realmName = first(query, "realm");
        Token code = new Token();
        code.user = data.broadcaster;
        code.redirectUri = redirectUri;
        code.clientId = data.clientId;
        code.scope = first(query, "scope");
        code.expiresAt = System.currentTimeMillis() + 600_000;
        StringBuilder location = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
        if (("link".equals(intent) || "refresh".equals(intent)) && realmName != null) {
            Realm realm;
            try {
                realm = realm(realmName);
            } catch (Failure unknown) {
                realm = null;
            }
            if (realm == null || !realm.linkable) {
                return location.append("error=invalid_request&state=").append(encode(state)).toString();
            }
            code.account = account(code.user, realmName);
            if (code.account == null) {
                code.account = new Account();
                code.account.realm = realmName;
                code.account.name = code.user.username;
                code.account.realmUserId = realmName + "-" + next();
                code.account.scopes = new ArrayList<>();
                code.user.accounts.add(code.account);
            }
        }
        code.value = secret();
        codes.put(code.value, code);
        return location.append("code=").append(encode(code.value)).append("&state=").append(encode(state)).toString();
    }

    JsonObject token(Map<String, List<String>> form) {
        String grant = first(form, "grant_type");
        Token from;
        if ("authorization_code".equals(grant)) {
            from = codes.remove(first(form, "code"));
            if (from == null || from.expiresAt < System.currentTimeMillis()
                    || !from.redirectUri.equals(first(form, "redirect_uri"))
                    || !from.clientId.equals(first(form, "client_id"))) {
                throw failure(400, "invalid_grant");
            }
            from.refresh = secret();
            refreshTokens.put(from.refresh, from);
        } else if ("refresh_token".equals(grant)) {
            from = refreshTokens.get(first(form, "refresh_token"));
            if (from == null) throw failure(400, "invalid_grant");
        } else {
            throw failure(400, "unsupported_grant_type");
        }
        Token access = new Token();
        access.value = secret();
        access.user = from.user;
        access.account = from.account;
        access.expiresAt = System.currentTimeMillis() + data.tokenLifetimeSeconds * 1000;
        accessTokens.put(access.value, access);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", access.value);
        json.addProperty("token_type", "Bearer");
        json.addProperty("expires_in", data.tokenLifetimeSeconds);
        json.addProperty("refresh_token", from.refresh);
        json.addProperty("scope", from.scope);
        return json;
    }

    /** The signed-in user of an Authorization header; null without one; 401 for an unknown, expired or platform token. */
    User bearer(String header) {
        if (header == null) return null;
        Token token = accessTokens.get(header.replaceFirst("(?i)^Bearer\\s+", ""));
        if (token == null || token.account != null || token.expiresAt <= System.currentTimeMillis()) {
            throw failure(401, "invalid_token");
        }
        return token.user;
    }

    public void expireTokens(String user) {
        User owner = user(user);
        for (Token token : accessTokens.values()) {
            if (token.user == owner) token.expiresAt = 0;
        }
    }

    // ---- user API

    JsonObject me(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("objevId", user.objevId);
        json.addProperty("profileLogo", user.profileLogo);
        json.addProperty("profileLogoSmall", user.profileLogoSmall);
        json.addProperty("verifiedAt", user.verifiedAt);
        json.add("primaryChannel", channel(user));
        return json;
    }

    JsonObject channel(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", user.id);
        json.addProperty("name", user.username);
        json.addProperty("type", "user");
        json.addProperty("chatroomObjectId", user.chatroomId);
        return json;
    }

    JsonArray channels(User user) {
        JsonObject entry = new JsonObject();
        JsonObject channel = channel(user);
        channel.addProperty("streamKey", user.streamKey);
        entry.add("channel", channel);
        entry.addProperty("streamKey", user.streamKey);
        JsonArray json = new JsonArray();
        json.add(entry);
        return json;
    }

    Account account(User user, String realm) {
        for (Account account : user.accounts) {
            if (account.realm.equals(realm)) return account;
        }
        return null;
    }

    static JsonObject realmUser(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("realm", account.realm);
        json.addProperty("name", account.name);
        json.addProperty("valid", !account.tokenExpired);
        json.addProperty("realmUserId", account.realmUserId);
        json.add("scopes", GSON.toJsonTree(account.scopes));
        return json;
    }

    JsonArray realmUsers(User user) {
        JsonArray json = new JsonArray();
        for (Account account : user.accounts) {
            if (account.linked) json.add(realmUser(account));
        }
        return json;
    }

    JsonElement realms() {
        return GSON.toJsonTree(data.realms);
    }

    JsonObject link(User user, String accessToken) {
        Token token = accessTokens.get(accessToken);
        if (token == null || token.account == null || token.user != user || token.expiresAt <= System.currentTimeMillis()) {
            throw failure(400, "invalid_token");
        }
        token.account.linked = true;
        token.account.tokenExpired = false;
        token.account.scopes = new ArrayList<>(realm(token.account.realm).scopes);
        return realmUser(token.account);
    }

    JsonObject unlink(User user, String realm, String realmUserId) {
        Account account = account(user, realm);
        if (account == null || !account.linked || !account.realmUserId.equals(realmUserId)) {
            throw failure(404, "not linked");
        }
        account.linked = false;
        return realmUser(account);
    }

    JsonArray facebookPages(User user) {
        JsonArray json = new JsonArray();
        Account facebook = account(user, "facebook");
        if (facebook != null && facebook.linked) {
            Page self = new Page();
            self.id = "self";
            self.name = facebook.name;
            json.add(GSON.toJsonTree(self));
            for (Page page : facebook.pages) json.add(GSON.toJsonTree(page));
        }
        return json;
    }

    private static boolean hasPage(Account facebook, String pageId) {
        for (Page page : facebook.pages) {
            if (page.id.equals(pageId)) return true;
        }
        return "self".equals(pageId);
    }

    // ---- broadcasts

    JsonObject stageBroadcast(User user, Map<String, List<String>> form) {
        List<String> destinations = form.containsKey("destinations[]") ? form.get("destinations[]") : new ArrayList<>();
        String pageId = first(form, "facebookPageId");
        for (String destination : destinations) {
            Account account = account(user, destination);
            String error = null;
            if (account == null || !account.linked) {
                error = "UNKNOWN";
            } else if ("google".equals(destination) && account.waitPeriod) {
                error = "WAIT_PERIOD";
            } else if ("google".equals(destination) && !account.streamingEnabled) {
                error = "STREAMING_NOT_ENABLED";
            } else if ("facebook".equals(destination) && account.tokenExpired) {
                error = "TOKEN_EXPIRED";
            } else if ("facebook".equals(destination) && !hasPage(account, pageId)) {
                error = "UNKNOWN";
            }
            if (error != null) {
                JsonObject body = new JsonObject();
                body.addProperty("platform", destination);
                body.addProperty("errorType", error);
                throw new Failure(400, body);
            }
        }
        String now = java.time.Instant.ofEpochMilli(System.currentTimeMillis()).toString();
        for (Broadcast earlier : broadcasts) {
            if (earlier.user == user && earlier.endDate == null) earlier.endDate = now;
        }
        Broadcast broadcast = new Broadcast();
        broadcast.id = String.format("%024x", Long.parseLong(next()));
        broadcast.user = user;
        broadcast.title = first(form, "title");
        broadcast.description = first(form, "description");
        broadcast.facebookPageId = pageId;
        broadcast.destinations = destinations;
        broadcast.startDate = now;
        broadcasts.add(0, broadcast);
        JsonObject json = new JsonObject();
        json.addProperty("broadcastId", broadcast.id);
        return json;
    }

    /** The user's broadcasts, newest first; the current one counts the viewers present in the user's chat room. */
    JsonArray userBroadcasts(String userId, int index, int size) {
        User user = user(userId);
        List<Broadcast> own = new ArrayList<>();
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.user == user) own.add(broadcast);
        }
        JsonArray json = new JsonArray();
        for (Broadcast broadcast : own.subList(Math.min(index, own.size()), Math.min(index + size, own.size()))) {
            JsonObject item = GSON.toJsonTree(broadcast).getAsJsonObject();
            item.add("_id", item.remove("id"));
            item.addProperty("isPreview", broadcast.endDate == null);
            item.addProperty("currentViewers", broadcast.endDate == null && user.chatroomId != null ? viewers(room(user.chatroomId)) : 0);
            json.add(item);
        }
        return json;
    }

    public int viewers(Room room) {
        int count = 0;
        for (String id : room.present.keySet()) {
            if (room.owner == null || !id.equals(room.owner.objevId)) count++;
        }
        return count;
    }

    // ---- photos

    JsonObject uploadPhoto(User user, byte[] bytes, String contentType, String origin) {
        String path = "photos/" + user.objevId.replace('/', '-') + "-" + next() + (contentType.contains("png") ? ".png" : ".jpg");
        photos.put(path, bytes);
        photoTypes.put(path, contentType);
        user.profileLogo = user.profileLogoSmall = origin + "/" + path;
        JsonObject json = new JsonObject();
        json.addProperty("profileLogo", user.profileLogo);
        return json;
    }

    // ---- chat

    JsonObject hydration(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.objevId);
        json.addProperty("name", user.username);
        json.addProperty("profileLogoSmall", user.profileLogoSmall);
        json.addProperty("subtitle", user.subtitle);
        json.addProperty("mongoId", user.id);
        json.addProperty("trustAllLinks", user.trustAllLinks);
        return json;
    }

    private static JsonObject activity(String kind, String type, Object payload) {
        JsonObject inner = new JsonObject();
        inner.addProperty("chatroom" + kind + "ActivityType", type);
        inner.add("chatroom" + kind + "ActivityData", GSON.toJsonTree(payload));
        JsonObject data = new JsonObject();
        data.add("chatroom" + kind + "Activity", inner);
        JsonObject json = new JsonObject();
        json.addProperty("chatroomActivityType", kind);
        json.add("chatroomActivityData", data);
        return json;
    }

    private JsonObject listing(List<JsonObject> entries, List<String> userIds) {
        JsonObject hydrations = new JsonObject();
        for (String id : userIds) {
            if (users.containsKey(id)) hydrations.add(id, hydration(users.get(id)));
        }
        JsonObject result = new JsonObject();
        result.add("entries", GSON.toJsonTree(entries));
        result.add("hydrations", hydrations);
        result.addProperty("total", entries.size());
        return result(result);
    }

    static JsonObject result(JsonElement result) {
        JsonObject json = new JsonObject();
        json.add("result", result);
        return json;
    }

    static JsonObject response(JsonElement data) {
        JsonObject inner = new JsonObject();
        inner.add("data", data);
        JsonObject json = new JsonObject();
        json.add("response", inner);
        return json;
    }

    JsonObject history(Room room, int pageSize, int pageIndex) {
        List<JsonObject> entries = new ArrayList<>();
        List<String> senders = new ArrayList<>();
        for (int i = room.messages.size() - 1 - pageIndex * pageSize; i >= 0 && entries.size() < pageSize; i--) {
            Message message = room.messages.get(i);
            entries.add(activity("Message", message.type, message));
            senders.add(message.senderId);
        }
        return listing(entries, senders);
    }

    JsonObject presence(Room room, int pageSize, int pageNum) {
        List<JsonObject> entries = new ArrayList<>();
        List<String> ids = new ArrayList<>(room.present.keySet());
        for (String id : ids.subList(Math.min(pageNum * pageSize, ids.size()), Math.min((pageNum + 1) * pageSize, ids.size()))) {
            entries.add(activity("Presence", "Enter", userPresence(id, room.present.get(id), true)));
        }
        return listing(entries, ids);
    }

    private static Map<String, Object> userPresence(String userId, long eventId, boolean enter) {
        Map<String, Object> presence = new LinkedHashMap<>();
        presence.put("userId", userId);
        presence.put("eventId", eventId);
        presence.put("isEnterEvent", enter);
        return presence;
    }

    JsonObject authInfo(String roomId) {
        Room room = existingRoom(roomId);
        JsonObject info = new JsonObject();
        info.add("objectMembers", GSON.toJsonTree(room.members));
        info.add("objectPermissions", GSON.toJsonTree(room.permissions));
        return response(info);
    }

    /** Answers q = "id=user/1,id=user/2,attribute=name,...": one entry per known user and asked attribute. */
    JsonObject attributes(String q) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String part : q.split(",")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].equals("id")) ids.add(pair[1]);
            if (pair.length == 2 && pair[0].equals("attribute")) names.add(pair[1]);
        }
        JsonArray entries = new JsonArray();
        for (String id : ids) {
            if (!users.containsKey(id)) continue;
            JsonObject hydration = hydration(users.get(id));
            hydration.add("mongoid", hydration.get("mongoId"));
            for (String name : names) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("objectId", id);
                attribute.addProperty("attributeName", name);
                JsonElement value = hydration.get(name);
                attribute.addProperty("attributeValue", value == null || value.isJsonNull() ? null : value.getAsString());
                attribute.addProperty("attributeExists", value != null && !value.isJsonNull());
                attribute.addProperty("creatorId", id);
                attribute.addProperty("eventId", Long.parseLong(next()));
                attribute.addProperty("timestamp", System.currentTimeMillis());
                JsonObject data = new JsonObject();
                data.add("objectAttributeActivity", attribute);
                JsonObject entry = new JsonObject();
                entry.add("objectActivityData", data);
                entries.add(entry);
            }
        }
        JsonObject result = new JsonObject();
        result.add("entries", entries);
        return result(result);
    }

    JsonObject bulkPresence(Room room, List<String> uids) {
        JsonObject result = new JsonObject();
        JsonArray success = new JsonArray();
        JsonArray failure = new JsonArray();
        for (String uid : uids) {
            success.add(room.present.containsKey(uid));
            if (!users.containsKey(uid)) failure.add(uid);
        }
        result.add("success", success);
        result.add("failure", failure);
        return result(result);
    }

    /** A user enters or leaves a room: presence changes, and a presence article goes out when it did. */
    public JsonObject presence(Room room, User user, boolean enter) {
        boolean changed = enter != room.present.containsKey(user.objevId);
        long eventId = changed ? Long.parseLong(next()) : enter ? room.present.get(user.objevId) : 0;
        if (enter) room.present.put(user.objevId, eventId);
        else room.present.remove(user.objevId);
        Map<String, Object> presence = userPresence(user.objevId, eventId, enter);
        presence.put("chatroomId", room.id);
        if (changed) {
            JsonObject payload = new JsonObject();
            JsonObject hydrations = new JsonObject();
            hydrations.add(user.objevId, hydration(user));
            payload.add("hydrations", hydrations);
            payload.addProperty("json", activity("Presence", enter ? "Enter" : "Leave", presence).toString());
            publisher.accept("presence/" + room.id, payload);
        }
        return result(GSON.toJsonTree(presence));
    }

    private boolean hasRole(Room room, String userId, List<String> roles) {
        for (Member member : room.members) {
            if (member.userId.equals(userId) && roles.contains(member.role)) return true;
        }
        return false;
    }

    /** A message posted by a user present in the room: stored, then sent to the room's (or the owner's donation) topic. */
    public JsonObject postMessage(Room room, User sender, String text, String contentType, String parentEventId) {
        if (!room.present.containsKey(sender.objevId)) throw failure(409, "not in the chatroom");
        if (hasRole(room, sender.objevId, SILENCED_ROLES)) throw failure(403, "not allowed");
        return result(GSON.toJsonTree(addMessage(room, sender, text, contentType, parentEventId)));
    }

    private Message addMessage(Room room, User sender, String text, String contentType, String parentEventId) {
        Message message = new Message();
        message.chatroomId = room.id;
        message.eventId = message.messageId = next();
        message.senderId = sender.objevId;
        message.text = text;
        message.contentType = contentType == null ? "text/plain" : contentType;
        message.parentEventId = parentEventId;
        message.timestamp = System.currentTimeMillis();
        publishMessage(room, message);
        return message;
    }

    private void publishMessage(Room room, Message message) {
        room.messages.add(message);
        JsonObject payload = new JsonObject();
        JsonObject hydrations = new JsonObject();
        hydrations.add(message.senderId, hydration(users.get(message.senderId)));
        payload.add("hydrations", hydrations);
        payload.addProperty("json", activity("Message", message.type, message).toString());
        boolean donation = message.contentType.startsWith(DONATION_TYPE) && room.owner != null;
        publisher.accept(donation ? "message/donation/" + room.owner.objevId : "message/" + room.id, payload);
    }

    /** A moderation update of a message: same messageId, the actor as sender, the parent telling hide or mute. */
    Message updateMessage(Room room, User actor, String messageId, String parentEventId) {
        Message original = null;
        for (Message message : room.messages) {
            if (message.messageId.equals(messageId) && "Add".equals(message.type)) original = message;
        }
        if (original == null) throw failure(404, "no such message");
        Message update = new Message();
        update.chatroomId = room.id;
        update.eventId = next();
        update.messageId = original.messageId;
        update.senderId = actor.objevId;
        update.text = original.text;
        update.contentType = original.contentType;
        update.parentEventId = parentEventId != null ? parentEventId : "chatmessage/" + original.eventId;
        update.timestamp = System.currentTimeMillis();
        update.type = "Update";
        publishMessage(room, update);
        return update;
    }

    void checkOwner(Room room, User actor) {
        if (room.owner != actor) throw failure(403, "not allowed");
    }

    /** Adds or removes a role of a user in a room and sends the membership article; parentId names a message it mutes. */
    public JsonObject membership(Room room, User actor, String userId, String role, boolean exists, String parentId) {
        room.members.removeIf(member -> member.userId.equals(userId) && member.role.equals(role));
        Member member = new Member();
        member.userId = userId;
        member.role = role;
        member.exists = exists;
        if (exists) room.members.add(member);
        JsonObject payload = new JsonObject();
        payload.add("json", GSON.toJsonTree(member));
        publisher.accept("membership/" + room.id, payload);
        String eventId = next();
        if (exists && parentId != null) updateMessage(room, actor, parentId, "membership/" + eventId);
        JsonObject event = new JsonObject();
        event.addProperty("eventId", eventId);
        return response(event);
    }

    public JsonObject permission(Room room, String role, String action, boolean basic, boolean exists) {
        room.permissions.removeIf(permission -> permission.role.equals(role) && permission.action.equals(action));
        Permission permission = new Permission();
        permission.role = role;
        permission.action = action;
        permission.basic = basic;
        permission.exists = exists;
        if (exists) room.permissions.add(permission);
        JsonObject payload = new JsonObject();
        payload.addProperty("json", GSON.toJson(permission));
        publisher.accept("permission/" + room.id, payload);
        return response(GSON.toJsonTree(permission));
    }

    static String first(Map<String, List<String>> values, String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
