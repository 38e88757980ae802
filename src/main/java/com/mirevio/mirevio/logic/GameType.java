/*
 * Names two kinds of listing, a game or a channel.
 */
package com.mirevio.mirevio.logic;

public enum GameType {
    GAME,
    CHANNEL
}
