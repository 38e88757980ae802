/*
 * Selects which list of users is meant, one constant per list.
 */
package com.mirevio.mirevio.logic;

public enum  UserType {
    FOLLOWERS,
    FOLLOWING,
    FOLLOWING_SETTINGS,
    CHANNEL_USERS,
    GAME_BROADCASTERS
}
