package com.mirevio.mirevio.chat.dto.auth;

/**
 * Outer envelope of the auth API: {"response": ...}.
 */
public class AuthResponseBody<T> {
    public T response;
}
