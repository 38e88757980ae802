package com.mirevio.mirevio.data;

import android.support.annotation.Nullable;

/**
 * Carries a value that may be null through an Rx chain, which can then filter on hasValue.
 */
public class Optional<T> {

    @Nullable
    private final T value;

    public Optional(@Nullable T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    @Nullable
    public T get() {
        return value;
    }
}
