/*
 * Each public event method builds a new EnumMap of properties, adds its own entries and passes the
 * map to track. track wraps the map in an Event, appends it to the shared list under this object's
 * lock, and then logs it. The two user events also read the stored list of linked platform
 * accounts at call time. getEvents takes the same lock to copy the list, so a reader on another
 * thread never sees a half-done append.
 */
package com.mirevio.mirevio.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.RealmUser;
import com.mirevio.mobcam.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Records the app's analytics events in memory, in the order they are sent, and logs each one.
 * Nothing leaves the device.
 */
public class AnalyticsHelper {
    private static final String TAG = "Analytics";

    /**
     * One sent event: its name and the properties sent with it.
     */
    public static final class Event {
        public final String name;
        /**
         * A read-only view over the caller's map, not a copy; each caller builds a new map and
         * stops writing to it once it calls track.
         */
        public final Map<Property, Object> properties;

        Event(String name, Map<Property, Object> properties) {
            this.name = name;
            this.properties = Collections.unmodifiableMap(properties);
        }

        @Override
        public String toString() {
            // EnumMap prints its entries in Property's declaration order, not in the order they
            // were put.
            return name + " " + properties;
        }
    }

    private final Preference<List<RealmUser>> realmUserStore;
    /**
     * Guarded by this object's monitor: the append in track and the copy in getEvents both lock
     * it, and nothing here removes entries.
     */
    private final List<Event> events = new ArrayList<>();

    public AnalyticsHelper(@NonNull Preference<List<RealmUser>> realmUserStore) {
        this.realmUserStore = realmUserStore;
    }

    /**
     * A copy of the events recorded so far, oldest first.
     */
    public synchronized List<Event> getEvents() {
        // Copying while holding the lock gives the caller a snapshot it can iterate while other
        // threads keep tracking.
        return new ArrayList<>(events);
    }

    public void appOpen(@Nullable User user) {
        track("App Open", userProperties(user));
    }

    public void login(@Nullable User user) {
        track("Login", userProperties(user));
    }

    public void getStarted() {
        track("Get Started", properties());
    }

    public void onboardingCompleted() {
        track("Onboarding Completed", properties());
    }

    public void broadcastSettings() {
        track("Broadcast Settings", properties());
    }

    public void profileSettings() {
        track("Profile Settings", properties());
    }

    public void saveSettings(String screen) {
        Map<Property, Object> properties = properties();
        properties.put(Property.SCREEN_ID, screen);
        track("Save Settings", properties);
    }

    public void editProfilePhoto(boolean success) {
        Map<Property, Object> properties = properties();
        properties.put(Property.SUCCESS, success);
        track("Edit Profile Photo", properties);
    }

    public void logout() {
        track("Logout", properties());
    }

    public void cameraSwitch(boolean backFacing) {
        Map<Property, Object> properties = properties();
        properties.put(Property.CAMERA_USED, backFacing ? "back" : "front");
        track("Camera Switch", properties);
    }

    public void live(boolean live, @Nullable List<String> destinations) {
        Map<Property, Object> properties = properties();
        properties.put(Property.LIVE, live);
        // The destinations are copied, so later changes to the caller's list don't alter the
        // recorded event; null is recorded as an empty list.
        properties.put(Property.PLATFORM, destinations == null ? Collections.emptyList() : new ArrayList<>(destinations));
        track("Live", properties);
    }

    public void microphone(@Nullable Boolean enabled) {
        Map<Property, Object> properties = properties();
        // A null argument counts as false, e.g. microphone(null) records MIC_USED as false.
        properties.put(Property.MIC_USED, Boolean.TRUE.equals(enabled));
        track("Microphone", properties);
    }

    public void chat(boolean visible) {
        Map<Property, Object> properties = properties();
        properties.put(Property.ACTION_TAKEN, visible ? "show" : "hide");
        track("Chat", properties);
    }

    private Map<Property, Object> userProperties(@Nullable User user) {
        Map<Property, Object> properties = properties();
        // A guest and a null user both record LOGGED_IN as false and get no id or username, so
        // user is only dereferenced when loggedIn is true.
        boolean loggedIn = user != null && !user.isGuest();
        properties.put(Property.LOGGED_IN, loggedIn);
        if (loggedIn) {
            properties.put(Property.USER_ID, user.id);
            properties.put(Property.USERNAME, user.username);
        }
        // Read on every call, so the count is the number of links stored at that moment, e.g. two
        // linked accounts give PLATFORMS_LINKED_COUNT 2; a null list counts as 0.
        List<RealmUser> linked = realmUserStore.get();
        properties.put(Property.PLATFORMS_LINKED_COUNT, linked == null ? 0 : linked.size());
        return properties;
    }

    private static Map<Property, Object> properties() {
        // A new map for each event keeps events from sharing property state.
        return new EnumMap<>(Property.class);
    }

    private void track(String name, Map<Property, Object> properties) {
        Event event = new Event(name, properties);
        // The lock covers only the append, and logging happens after it is released, so log lines
        // from concurrent calls can appear in a different order than the list.
        synchronized (this) {
            events.add(event);
        }
        LogUtil.logd(TAG, event.toString());
    }
}
