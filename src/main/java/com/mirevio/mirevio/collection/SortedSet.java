package com.mirevio.mirevio.collection;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An IndexedSet kept in comparator order; elements that compare equal keep the order they were
 * added in. Membership is by equals, not by the comparator. The comparator's view of an element
 * must not change while it is held: remove it, change it, add it again.
 */
public class SortedSet<T> implements IndexedSet<T> {

    private final List<T> mElements = new ArrayList<>();
    private final Comparator<T> mComparator;

    public SortedSet(@NonNull Comparator<T> comparator) {
        mComparator = comparator;
    }

    @Override
    public int add(T element) {
        int position = mElements.indexOf(element);
        if (position >= 0) {
            return position;
        }
        int low = 0;
        int high = mElements.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (mComparator.compare(mElements.get(middle), element) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        mElements.add(low, element);
        return low;
    }

    @Override
    public T get(int position) {
        return mElements.get(position);
    }

    @Override
    public int remove(T element) {
        int position = mElements.indexOf(element);
        if (position >= 0) {
            mElements.remove(position);
        }
        return position;
    }

    @Override
    public T remove(int position) {
        return mElements.remove(position);
    }

    @Override
    public int findPosition(T element) {
        return mElements.indexOf(element);
    }

    @Override
    public boolean contains(T element) {
        return mElements.contains(element);
    }

    @Override
    public int size() {
        return mElements.size();
    }

    @Override
    public void clear() {
        mElements.clear();
    }

    @Override
    public String toString() {
        return mElements.toString();
    }
}
