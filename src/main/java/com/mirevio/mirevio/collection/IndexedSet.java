package com.mirevio.mirevio.collection;

/**
 * A set whose elements have positions. Changes return the position they affected, so a list view
 * can apply them one by one.
 */
public interface IndexedSet<T> {

    /**
     * Returns the element's position after the add; an element already held stays where it is.
     */
    int add(T element);

    T get(int position);

    /**
     * Returns the position the element had, or -1 if it was not held.
     */
    int remove(T element);

    T remove(int position);

    /**
     * Returns the element's position, or -1.
     */
    int findPosition(T element);

    boolean contains(T element);

    int size();

    void clear();
}
