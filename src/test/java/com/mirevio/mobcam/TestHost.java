package com.mirevio.mobcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirevio.mirevio.data.model.AccessToken;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;
import com.mirevio.mobcam.ui.stream.rendering.LiveVideoBroadcaster;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.State;

/**
 * The host's part for the tests: a fresh stand-in server per test, the process-wide Prefs forgotten (a new
 * process per test, as on a device), a browser for AppAuth, and the signed-in state the app keeps after sign-in.
 */
public class TestHost extends ExternalResource {

    public static final String REDIRECT = "com.mirevio.mobcam-prod://callback";
    private static final String BROWSER = "org.example.browser";

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        Field instance = Prefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Prefs.getInstance(app());
        server = new StandInServer();
        server.start();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background threads (io, OkHttp) are real. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Leaves the broadcaster signed in as sign-in (A5) and launch routing (A2) leave the app: the token, the
     * linked accounts and me in their stores, the user with the stream key in Prefs, onboarding done.
     */
    public User signIn() throws IOException {
        String location = http("GET", "https://auth.example/oauth2/auth?response_type=code&client_id=YOUR_CLIENT_ID"
                + "&scope=offline&state=s&redirect_uri=" + URLEncoder.encode(REDIRECT, "UTF-8"), null, null);
        String code = Uri.parse(location).getQueryParameter("code");
        JsonObject token = new JsonParser().parse(http("POST", "https://auth.example/oauth2/token", null,
                "grant_type=authorization_code&client_id=YOUR_CLIENT_ID&code=" + code
                        + "&redirect_uri=" + URLEncoder.encode(REDIRECT, "UTF-8"))).getAsJsonObject();
        String access = token.get("access_token").getAsString();
        AccessToken accessToken = new AccessToken(access, token.get("refresh_token").getAsString(),
                System.currentTimeMillis() + token.get("expires_in").getAsLong() * 1000);
        String me = http("GET", "https://api.service.example/me", access, null);
        String linked = http("GET", "https://api.service.example/realmUsers", access, null);
        JsonArray channels = new JsonParser().parse(http("GET", "https://api.service.example/channel", access, null))
                .getAsJsonArray();

        Gson gson = new Gson();
        prefs("auth").edit().putString("access_token", gson.toJson(accessToken)).commit();
        prefs("linked").edit().putString("linked", linked).commit();
        prefs("user").edit().putString("user", me).commit();
        User user = gson.fromJson(me, User.class);
        user.streamKey = channels.get(0).getAsJsonObject().get("streamKey").getAsString();
        Prefs prefs = Prefs.getInstance(app());
        prefs.saveUser(user);
        prefs.clearFirstStart();
        return user;
    }

    /**
     * Opens the stream screen as launch routing (A2) leaves the app: signed in, the runtime permissions granted,
     * and the streaming service's binder registered as the OS hands it over when the screen binds the service.
     */
    public ActivityController<PlayStreamActivity> openStreamScreen() throws Exception {
        signIn();
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
        Intent service = new Intent(app, LiveVideoBroadcaster.class);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveVideoBroadcaster.class),
                Robolectric.buildService(LiveVideoBroadcaster.class, service).create().get().onBind(service));
        return Robolectric.buildActivity(PlayStreamActivity.class, new Intent(app, PlayStreamActivity.class)).setup();
    }

    /** The broadcaster's account on a platform, in the stand-in's state. */
    public State.Account account(String realm) {
        for (State.Account account : server.state().data.broadcaster.accounts) {
            if (account.realm.equals(realm)) {
                return account;
            }
        }
        throw new AssertionError(realm);
    }

    private static android.content.SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Registers a browser with the package manager, as a device has one, so that AppAuth can open its page. */
    public static void installBrowser() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = BROWSER;
        pkg.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ComponentName browser = new ComponentName(BROWSER, BROWSER + ".Main");
        shadowOf(app().getPackageManager()).installPackage(pkg);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Plays the browser for the AppAuth request that {@code host} started for a result: runs AppAuth's
     * management activity, fetches its authorize page from the stand-in, hands the redirect (or, when
     * {@code error} is given, an error redirect) to RedirectUriReceiverActivity, and returns the result to host.
     */
    public void playBrowser(Activity host, String error) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, started.intent).setup();
        Intent browser = shadowOf(management.get()).getNextStartedActivity();
        Uri authorize = browser.getData();

        String redirect = error == null ? http("GET", authorize.toString(), null, null)
                : REDIRECT + "?error=" + error + "&state=" + authorize.getQueryParameter("state");
        ActivityController<RedirectUriReceiverActivity> receiver = Robolectric.buildActivity(
                RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        Intent response = shadowOf(receiver.get()).getNextStartedActivity();

        management.pause().newIntent(response).resume();
        ShadowActivity finished = shadowOf(management.get());
        shadowOf(host).receiveResult(started.intent, finished.getResultCode(), finished.getResultIntent());
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            continue; // the browser's and AppAuth's own starts, recorded process-wide, are done with
        }
    }

    /** One HTTP call to the stand-in, as a person's browser or curl would make it; a redirect answers its Location. */
    public static String http(String method, String url, String bearer, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (bearer != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearer);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        if (status / 100 == 3) {
            return connection.getHeaderField("Location");
        }
        if (status / 100 != 2) {
            throw new IOException(method + " " + url + " -> " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
