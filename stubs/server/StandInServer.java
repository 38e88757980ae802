// Stand-in for the platform's servers (REST API, OAuth sign-in, chat REST and pubsub WebSocket): one TLS server on
// 127.0.0.1:443 for every host in stubs/hosts, its key in certs.p12, its state seeded from data.json. Tests run it
// in-process (start/stop and the hooks below); main() runs it until killed, and "--new-keystore" remakes certs.p12.
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HeldCertificate;

public class StandInServer {

    public static final String PASSWORD = "changeit";

    private final File dir;
    private final MockWebServer web = new MockWebServer();
    private final Map<String, Socket> connections = new ConcurrentHashMap<>();
    private final State state;
    private final Routes routes;
    private ScheduledExecutorService heartbeats;

    public StandInServer() throws IOException {
        this(new File("stubs/server"));
    }

    public StandInServer(File dir) throws IOException {
        this.dir = dir;
        state = new State(new File(dir, "data.json"));
        routes = new Routes(state, connections);
    }

    public void start() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "certs.p12"))) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        web.useHttps(tls.getSocketFactory(), false);
        web.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        web.setServerSocketFactory(new TrackingServerSocketFactory());
        web.setDispatcher(routes);
        web.start(InetAddress.getByName("127.0.0.1"), 443);
        heartbeats = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "stand-in heartbeats");
            thread.setDaemon(true);
            return thread;
        });
        long period = state.data.heartbeatSeconds;
        heartbeats.scheduleAtFixedRate(routes::heartbeat, period, period, TimeUnit.SECONDS);
    }

    public void stop() throws IOException {
        if (heartbeats != null) heartbeats.shutdownNow();
        routes.dropSockets();
        web.shutdown();
    }

    // ---- hooks for tests (the room is the broadcaster's; users by objevId, id or username)

    public State state() {
        return state;
    }

    /** Every access token of the user answers 401 from now on; its refresh token still works. */
    public void expireToken(String user) {
        synchronized (state) {
            state.expireTokens(user);
        }
    }

    public void enter(String user) {
        synchronized (state) {
            state.presence(room(), state.user(user), true);
        }
    }

    public void leave(String user) {
        synchronized (state) {
            state.presence(room(), state.user(user), false);
        }
    }

    /** As POST /api/{room}/chatmessage by that user: it must have entered the room. Answers the stored message. */
    public JsonObject post(String user, String text, String contentType) {
        synchronized (state) {
            return state.postMessage(room(), state.user(user), text, contentType, null).getAsJsonObject("result");
        }
    }

    /** The broadcaster hides a message (an update whose parent is the message). */
    public void hide(String messageId) {
        synchronized (state) {
            state.updateMessage(room(), state.data.broadcaster, messageId, null);
        }
    }

    public void setMembership(String user, String role, boolean exists) {
        synchronized (state) {
            state.membership(room(), state.data.broadcaster, state.user(user).objevId, role, exists, null);
        }
    }

    /** The broadcaster mutes a user over one of its messages: the muted role, then an update of that message. */
    public void mute(String user, String messageId) {
        synchronized (state) {
            state.membership(room(), state.data.broadcaster, state.user(user).objevId, "muted", true, messageId);
        }
    }

    public void setPermission(String role, String action, boolean basic, boolean exists) {
        synchronized (state) {
            state.permission(room(), role, action, basic, exists);
        }
    }

    public int subscribers(String topic) {
        return routes.subscribers(topic);
    }

    public void heartbeat() {
        routes.heartbeat();
    }

    /** The oldest request received and not yet taken, as it arrived (headers, body), or null when none is left. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return web.takeRequest(0, TimeUnit.MILLISECONDS);
    }

    public int heartbeatsEchoed() {
        return routes.heartbeatsEchoed.get();
    }

    public void dropSockets() {
        routes.dropSockets();
    }

    /** Pubsub upgrades are answered 503 for that long. */
    public void refuseSockets(long millis) {
        routes.refuseSocketsUntil = System.currentTimeMillis() + millis;
    }

    private State.Room room() {
        return state.existingRoom(state.data.broadcaster.chatroomId);
    }

    /** Keeps each accepted connection by remote address, so that a WebSocket's connection can be cut. */
    private final class TrackingServerSocketFactory extends ServerSocketFactory {
        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket() {
                @Override
                public Socket accept() throws IOException {
                    Socket socket = super.accept();
                    connections.values().removeIf(Socket::isClosed);
                    connections.put(String.valueOf(socket.getRemoteSocketAddress()), socket);
                    return socket;
                }
            };
        }

        @Override
        public ServerSocket createServerSocket(int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
            throw new UnsupportedOperationException();
        }
    }

    /** A root certificate and a server certificate for 127.0.0.1 and every name in the hosts file, valid 2000-2126. */
    static void writeKeyStore(File store, File hosts) throws Exception {
        long from = 946684800000L;
        long until = 4922899200000L;
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("Stand-in server root").validityInterval(from, until).build();
        HeldCertificate.Builder server = new HeldCertificate.Builder().signedBy(root)
                .commonName("Stand-in server").validityInterval(from, until).addSubjectAlternativeName("127.0.0.1");
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] names = line.replaceFirst("#.*", "").trim().split("\\s+");
            for (String name : Arrays.asList(names).subList(Math.min(1, names.length), names.length)) {
                server.addSubjectAlternativeName(name);
            }
        }
        HeldCertificate held = server.build();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", held.keyPair().getPrivate(), PASSWORD.toCharArray(),
                new Certificate[] {held.certificate(), root.certificate()});
        keyStore.setCertificateEntry("root", root.certificate());
        try (OutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, PASSWORD.toCharArray());
        }
    }

    public static void main(String[] args) throws Exception {
        File dir = new File("stubs/server");
        if (args.length > 0 && args[0].equals("--new-keystore")) {
            writeKeyStore(new File(dir, "certs.p12"), new File(dir.getParentFile(), "hosts"));
            return;
        }
        StandInServer server = new StandInServer(dir);
        server.start();
        System.out.println("Stand-in server on https://127.0.0.1:443 for the names in stubs/hosts; Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
