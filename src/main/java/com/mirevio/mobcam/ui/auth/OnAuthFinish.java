/*
 * Declares a single no-argument callback for when authentication finishes.
 */
package com.mirevio.mobcam.ui.auth;

public interface OnAuthFinish {
    void onAuthFinished();
}
