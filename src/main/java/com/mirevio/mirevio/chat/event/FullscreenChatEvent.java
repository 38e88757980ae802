package com.mirevio.mirevio.chat.event;

/**
 * The chat entered (true) or left (false) fullscreen.
 */
public class FullscreenChatEvent {
    private final Boolean data;

    public FullscreenChatEvent(Boolean data) {
        this.data = data;
    }

    public Boolean getData() {
        return data;
    }
}
