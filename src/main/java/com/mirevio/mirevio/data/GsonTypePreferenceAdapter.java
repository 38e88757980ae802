package com.mirevio.mirevio.data;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences.Preference;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;

import javax.inject.Singleton;

/**
 * Adapter to store objects in {@link com.f2prateek.rx.preferences.RxSharedPreferences} using {@link com.google.gson.Gson}
 *
 * @param <T> type of the objects to be serialized
 */
public class GsonTypePreferenceAdapter<T> implements Preference.Adapter<T> {

    private Gson gson;
    /**
     * A Type rather than a Class, so generic element types such as List<RealmUser> survive both
     * writing and parsing.
     */
    private Type type;

    /**
     * Creates a new adapter to store objects that want to be
     * persisted using {@link com.f2prateek.rx.preferences.RxSharedPreferences}
     * @param gson to serialize the objects
     * @param type of type T to serialize and deserialize the objects
     */
    @Singleton
    public GsonTypePreferenceAdapter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    /**
     * recover the object from the shared preferences, reading an empty list when nothing is stored
     * @param key to identify the correct object from the preferences
     * @param preferences to search into
     * @return restored object T
     */
    @Override public T get(@NonNull String key, @NonNull SharedPreferences preferences) {
        // When the key is absent the default is "[]", an empty list's toString, so reads yield an
        // empty collection instead of null. This default fits only list or array types.
        String objectJson = preferences.getString(key, Collections.emptyList().toString());
        return gson.fromJson(objectJson, type);
    }

    /**
     * Persist an object T with the key specified in the editor
     *
     * @param key to store the object
     * @param value object T to be serialized
     * @param editor to persist the object
     */
    @Override public void set(@NonNull String key, @NonNull T value, @NonNull SharedPreferences.Editor editor) {
        // Passing type writes the declared generic type instead of using only the runtime class.
        editor.putString(key, gson.toJson(value, type));
    }
}
