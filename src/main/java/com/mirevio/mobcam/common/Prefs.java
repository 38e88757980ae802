/*
 * Process-wide singleton over one private SharedPreferences file. It holds the first-start flag,
 * the signed-in user as a string, and the broadcast title and description. The first getInstance
 * call picks the file and reads the default title and description from resources; later calls
 * ignore their context. Writes use apply, which commits to disk asynchronously.
 */
package com.mirevio.mobcam.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirevio.mobcam.R;
import com.mirevio.mirevio.data.model.User;

public class Prefs {
    private static final String FIRST_START = "first_start";
    private static final String USER = "user";
    private static final String DELEMITER = ";";

    private static final String BROADCAST_TITLE = "broadcast_title";
    private static final String BROADCAST_DESCRIPTION = "broadcast_description";

    private static String DEFAULT_BROADCAST_TITLE;
    private static String DEFAULT_BROADCAST_DESCRIPTION;


    private static SharedPreferences preferences;
    private static Prefs instance;

    private Prefs(@NonNull Context context) {
        preferences = context.getSharedPreferences("copilot", Context.MODE_PRIVATE);

        DEFAULT_BROADCAST_TITLE = context.getString(R.string.livestream_title);
        DEFAULT_BROADCAST_DESCRIPTION = context.getString(R.string.livestream_description);
    }

    public static Prefs getInstance(Context context) {
        if (instance == null)
            instance = new Prefs(context);
        return instance;
    }

    public void clearFirstStart() {
        preferences.edit().putBoolean(FIRST_START, false).apply();
    }

    public boolean isFirstStart() {
        return preferences.getBoolean(FIRST_START, true);
    }

    /**
     * A null user removes the entry, so getUser then falls back to an empty User.
     */
    public void saveUser(@Nullable User user) {
        if (user != null)
            preferences.edit().putString(USER, user.toString()).apply();
        else
            preferences.edit().remove(USER).apply();
    }

    @NonNull
    public User getUser() {
        // Parses the stored string back with User.fromJson. With nothing stored it returns a new
        // User, never null.
        return Check.andGet(preferences.getString(USER, null), u -> User.fromJson(u, User.class), User::new);
    }

    /**
     * Reads through getUser, so each call parses the stored user again.
     */
    public String getStreamKey() {
        return Check.andGet(getUser(), u -> u.streamKey, () -> null);
    }

    @NonNull
    public String getBroadcastTitle() {
        // Falls back to the resource default read in the constructor when no title was saved.
        return preferences.getString(BROADCAST_TITLE, DEFAULT_BROADCAST_TITLE);
    }

    public void saveBroadcastTitle(String broadcastTitle) {
        saveString(BROADCAST_TITLE, broadcastTitle);
    }

    @NonNull
    public String getBroadcastDescription() {
        return preferences.getString(BROADCAST_DESCRIPTION, DEFAULT_BROADCAST_DESCRIPTION);
    }

    public void saveBroadcastDescription(String broadcastDescription) {
        saveString(BROADCAST_DESCRIPTION, broadcastDescription);
    }

    public void logout() {
        // Clears every key, then sets first-start to false so that isFirstStart stays false after
        // logout.
        preferences.edit().clear().putBoolean(FIRST_START, false).apply();
    }

    /**
     * A null value removes the key, so the getter returns its default again.
     */
    private void saveString(@NonNull String key, @Nullable String value) {
        if (value != null) {
            preferences.edit().putString(key, value).apply();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

}
