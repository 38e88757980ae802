package com.mirevio.mirevio.data;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;

import javax.inject.Singleton;

/**
 * Adapter to store objects in {@link com.f2prateek.rx.preferences.RxSharedPreferences} using {@link com.google.gson.Gson}
 *
 * @param <T> type of the objects to be serialized
 */
public class GsonPreferenceAdapter<T> implements Preference.Adapter<T> {

    private Gson gson;
    private Class<T> clazz;

    /**
     * Creates a new adapter to store objects that want to be
     * persisted using {@link com.f2prateek.rx.preferences.RxSharedPreferences}
     * @param gson to serialize the objects
     * @param clazz of type T to serialize
     */
    @Singleton
    public GsonPreferenceAdapter(Gson gson, Class<T> clazz) {
        this.gson = gson;
        this.clazz = clazz;
    }

    /**
     * recover the object from the shared preferences
     * @param key to identify the correct object from the preferences
     * @param preferences to search into
     * @return restored object T
     */
    @Override public T get(@NonNull String key, @NonNull SharedPreferences preferences) {
        // An absent key yields null, and Gson returns null for null input, so get() returns null
        // rather than throwing.
        String objectJson = preferences.getString(key, null);
        // Stored text that is not valid JSON for clazz makes Gson throw JsonSyntaxException.
        return gson.fromJson(objectJson, clazz);
    }

    /**
     * Persist an object T with the key specified in the editor
     *
     * @param key to store the object
     * @param value object T to be serialized
     * @param editor to persist the object
     */
    @Override public void set(@NonNull String key, T value, @NonNull SharedPreferences.Editor editor) {
        // Serialized using the runtime class of value. A null value is written as the text "null",
        // which reads back as null.
        editor.putString(key, gson.toJson(value));
    }
}
