package com.music.you.tube.event.player;

/**
 * Carries the error code that the YouTube player reported.
 */
public class PlayerErrorEvent {

    private final int error;

    public PlayerErrorEvent(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }
}
