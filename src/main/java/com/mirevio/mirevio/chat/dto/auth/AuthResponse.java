package com.mirevio.mirevio.chat.dto.auth;

/**
 * Inner envelope of the auth API: {"data": ...}.
 */
public class AuthResponse<T> {
    public T data;
}
