// Stand-in for the platform's servers: routes each request (OAuth, user API, broadcasts, photos, chat REST) to the
// State, and runs the chat pubsub WebSocket at /api/pubsub (subscribe frames in; articles and heartbeats out).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class Routes extends Dispatcher {

    private final State state;
    /** The server's raw connections by remote address; MockWebServer names each connection's thread after it. */
    private final Map<String, Socket> connections;
    private final Set<Pubsub> sockets = ConcurrentHashMap.newKeySet();
    private final AtomicInteger articles = new AtomicInteger();
    private final AtomicInteger heartbeats = new AtomicInteger();
    final AtomicInteger heartbeatsEchoed = new AtomicInteger();
    volatile long refuseSocketsUntil;

    Routes(State state, Map<String, Socket> connections) {
        this.state = state;
        this.connections = connections;
        state.publisher = this::publish;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            synchronized (state) {
                return route(request);
            }
        } catch (State.Failure failure) {
            return json(failure.code, failure.body);
        } catch (RuntimeException e) {
            return json(400, State.failure(400, e.toString()).body);
        }
    }

    private MockResponse route(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        String method = request.getMethod();
        if (path.get(0).equals("oauth2") && method.equals("GET") && path.get(1).equals("auth")) {
            return new MockResponse().setResponseCode(302).setHeader("Location", state.authorize(query(url)));
        }
        if (path.get(0).equals("oauth2") && method.equals("POST") && path.get(1).equals("token")) {
            return json(200, state.token(form(request)));
        }
        String photo = String.join("/", path);
        if (method.equals("GET") && state.photos.containsKey(photo)) {
            return new MockResponse().setHeader("Content-Type", state.photoTypes.get(photo))
                    .setBody(new Buffer().write(state.photos.get(photo)));
        }
        State.User user = state.bearer(request.getHeader("Authorization"));
        if (path.get(0).equals("api") && path.get(1).equals("pubsub")) {
            return upgrade();
        }
        if (path.get(0).equals("api")) {
            return json(200, api(request, method, path.subList(1, path.size()), user));
        }
        switch (method + " " + path.get(0)) {
            case "GET me":
                return json(200, state.me(signedIn(user)));
            case "GET realmUsers":
                return json(200, state.realmUsers(signedIn(user)));
            case "DELETE realmUsers":
                return json(200, state.unlink(signedIn(user), path.get(1), path.get(2)));
            case "GET realms":
                return json(200, state.realms());
            case "POST link":
                return json(200, state.link(signedIn(user), State.first(form(request), "accessToken")));
            case "GET channel":
                return json(200, state.channels(signedIn(user)));
            case "GET facebookPages":
                return json(200, state.facebookPages(signedIn(user)));
            case "POST stageBroadcast":
                return json(200, state.stageBroadcast(signedIn(user), form(request)));
            case "GET userBroadcasts":
                return json(200, state.userBroadcasts(path.get(1), Integer.parseInt(path.get(2)), Integer.parseInt(path.get(3))));
            case "POST userPhoto":
                return json(200, uploadPhoto(request, signedIn(user)));
            default:
                throw State.failure(404, "no route: " + method + " " + url.encodedPath());
        }
    }

    /** Paths under /api/. A room id ("chatroom/1") arrives as one encoded segment, or as two when sent raw. */
    private JsonElement api(RecordedRequest request, String method, List<String> path, State.User user) {
        HttpUrl url = request.getRequestUrl();
        switch (path.get(0)) {
            case "objev":
                return state.attributes(url.queryParameter("q"));
            case "auth":
                if (path.get(1).equals("info")) {
                    return state.authInfo(String.join("/", path.subList(2, path.size())));
                }
                if (path.get(1).equals("membership")) {
                    State.Room room = state.existingRoom(path.get(4));
                    state.checkOwner(room, signedIn(user));
                    return state.membership(room, user, path.get(2), path.get(3), method.equals("PUT"), url.queryParameter("parentId"));
                }
                if (path.get(1).equals("base") && path.get(2).equals("permission")) {
                    State.Room room = state.existingRoom(path.get(3));
                    state.checkOwner(room, signedIn(user));
                    boolean grant = method.equals("PUT");
                    return state.permission(room, path.get(5), path.get(4), grant, grant);
                }
                throw State.failure(404, "no route: " + method + " " + url.encodedPath());
            default:
        }
        int split = path.get(0).contains("/") ? 1 : 2;
        State.Room room = state.existingRoom(String.join("/", path.subList(0, split)));
        String what = path.size() > split ? path.get(split) : "";
        switch (method + " " + what) {
            case "GET chatmessage":
                return state.history(room, number(url, "pageSize", 200), number(url, "pageIndex", 0));
            case "POST chatmessage":
                Map<String, List<String>> form = form(request);
                return state.postMessage(room, signedIn(user), State.first(form, "message_text"),
                        State.first(form, "content_type"), State.first(form, "parent_event_id"));
            case "GET presence":
                return state.presence(room, number(url, "pageSize", 500), number(url, "pageNum", 0));
            case "PUT presence":
                return state.presence(room, signedIn(user), true);
            case "DELETE presence":
                return state.presence(room, signedIn(user), false);
            case "GET bulkpresence":
                return state.bulkPresence(room, url.queryParameterValues("uid"));
            default:
                if (method.equals("DELETE") && path.size() == split + 1) {
                    state.checkOwner(room, signedIn(user));
                    return State.result(State.GSON.toJsonTree(state.updateMessage(room, user, what, url.queryParameter("parent_event_id"))));
                }
                throw State.failure(404, "no route: " + method + " " + url.encodedPath());
        }
    }

    private static State.User signedIn(State.User user) {
        if (user == null) throw State.failure(401, "invalid_token");
        return user;
    }

    private static int number(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private JsonObject uploadPhoto(RecordedRequest request, State.User user) {
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        String boundary = contentType.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
        String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) continue;
            String head = part.substring(0, headEnd);
            String type = head.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                    ? head.replaceFirst("(?is)^.*content-type:\\s*([^\\r\\n]+).*$", "$1").trim() : "image/jpeg";
            byte[] bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            return state.uploadPhoto(user, bytes, type, "https://" + request.getHeader("Host"));
        }
        throw State.failure(400, "no file part");
    }

    private static MockResponse json(int code, JsonElement body) {
        MockResponse response = new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
        return code == 401 ? response.setHeader("WWW-Authenticate", "Bearer error=\"invalid_token\"") : response;
    }

    private static Map<String, List<String>> query(HttpUrl url) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) values.put(name, url.queryParameterValues(name));
        return values;
    }

    private static Map<String, List<String>> form(RecordedRequest request) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            values.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), name -> new ArrayList<>())
                    .add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return values;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    // ---- pubsub WebSocket

    private MockResponse upgrade() {
        if (System.currentTimeMillis() < refuseSocketsUntil) return json(503, State.failure(503, "unavailable").body);
        String thread = Thread.currentThread().getName();
        return new MockResponse().withWebSocketUpgrade(new Pubsub(connections.get(thread.substring(thread.indexOf(' ') + 1))));
    }

    private void publish(String topic, JsonObject payload) {
        JsonObject article = new JsonObject();
        article.addProperty("topic", topic);
        article.addProperty("version", String.valueOf(articles.incrementAndGet()));
        article.add("data", payload);
        String frame = frame("article", article);
        for (Pubsub socket : sockets) {
            if (socket.topics.contains(topic)) socket.webSocket.send(frame);
        }
    }

    void heartbeat() {
        JsonObject data = new JsonObject();
        data.addProperty("sequence", heartbeats.incrementAndGet());
        for (Pubsub socket : sockets) socket.webSocket.send(frame("heartbeat", data));
    }

    int subscribers(String topic) {
        int count = 0;
        for (Pubsub socket : sockets) {
            if (socket.topics.contains(topic)) count++;
        }
        return count;
    }

    /** Cuts every pubsub connection as a network loss would: the client sees a failure, not a close. */
    void dropSockets() {
        for (Pubsub socket : sockets) {
            sockets.remove(socket);
            try {
                if (socket.raw != null) socket.raw.close();
                else socket.webSocket.close(1001, "going away");
            } catch (IOException ignored) {
            }
        }
    }

    private static String frame(String type, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        return frame.toString();
    }

    private final class Pubsub extends WebSocketListener {
        final Set<String> topics = ConcurrentHashMap.newKeySet();
        final Socket raw;
        WebSocket webSocket;

        Pubsub(Socket raw) {
            this.raw = raw;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            this.webSocket = webSocket;
            sockets.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
                String type = frame.get("type").getAsString();
                if (type.equals("heartbeat")) {
                    heartbeatsEchoed.incrementAndGet();
                } else if (type.equals("subscribe")) {
                    topics.add(frame.getAsJsonObject("data").get("topic").getAsString());
                } else if (type.equals("unsubscribe")) {
                    topics.remove(frame.getAsJsonObject("data").get("topic").getAsString());
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(this);
        }
    }
}
