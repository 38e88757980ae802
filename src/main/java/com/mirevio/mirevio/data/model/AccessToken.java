package com.mirevio.mirevio.data.model;

/**
 * OAuth tokens of the signed-in user. expiresIn is the access token's expiry time in epoch
 * milliseconds, 0 when unknown. The no-argument token holds nothing and stands for signed out.
 */
public class AccessToken {

    public String accessToken;
    private String refreshToken;
    private long expiresIn;

    public AccessToken() {
    }

    public AccessToken(String accessToken, String refreshToken, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public static String getBearerToken(AccessToken token) {
        return "Bearer " + token.accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
