/*
 * Declares one method that takes a new T state and returns a T.
 */
package com.mirevio.mobcam.ui.base;

public interface ModelComparator<T> {
    T applyAndGetDiff(T newState);
}
