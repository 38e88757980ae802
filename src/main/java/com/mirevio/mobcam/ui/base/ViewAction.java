/*
 * Generic interface exposing a value of type T through getViewActionType.
 */
package com.mirevio.mobcam.ui.base;

public
interface ViewAction<T> {
    T getViewActionType();
}
