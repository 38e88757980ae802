/*
 * Holds username and password input together with per-field error messages.
 */
package com.mirevio.mobcam.model;

public class LoginCredentials {
    public String username;
    public String usernameError;
    public String password;
    public String passwordError;
}
