package com.mirevio.mirevio.collection;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map kept in key order whose entries are also addressable by position. put and remove return
 * the position they affected, so a list view can apply them one by one.
 */
public class SortedMap<K extends Comparable<? super K>, V> {

    private final List<K> mKeys = new ArrayList<>();
    private final Map<K, V> mValues = new HashMap<>();

    /**
     * Adds the entry and returns its position. A key already held keeps its first value and
     * position: later values under the same key (updates of a chat message) are tracked by the
     * caller, which reads the original from here.
     */
    public int put(K key, V value) {
        int position = Collections.binarySearch(mKeys, key);
        if (position >= 0) {
            return position;
        }
        position = -position - 1;
        mKeys.add(position, key);
        mValues.put(key, value);
        return position;
    }

    public V get(int position) {
        return mValues.get(mKeys.get(position));
    }

    @Nullable
    public V get(K key) {
        return mValues.get(key);
    }

    public boolean containsKey(K key) {
        return mValues.containsKey(key);
    }

    /**
     * Returns the key's position, or -1.
     */
    public int findPosition(K key) {
        return mValues.containsKey(key) ? Collections.binarySearch(mKeys, key) : -1;
    }

    /**
     * Returns the position the key had, or -1 if it was not held.
     */
    public int remove(K key) {
        int position = findPosition(key);
        if (position >= 0) {
            mKeys.remove(position);
            mValues.remove(key);
        }
        return position;
    }

    public int size() {
        return mKeys.size();
    }

    public boolean isEmpty() {
        return mKeys.isEmpty();
    }

    public void clear() {
        mKeys.clear();
        mValues.clear();
    }
}
