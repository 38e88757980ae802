package com.mirevio.mirevio.chat.network;

/**
 * Outcome of sending a chat message: sent, refused (slow mode or no permission), or failed.
 */
public enum ChatResponse {
    SUCCESS, AUTH_FAILURE, ERROR
}
