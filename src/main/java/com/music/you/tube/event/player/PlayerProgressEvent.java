package com.music.you.tube.event.player;

import com.music.you.tube.YoutubePlayerView;

/**
 * Posted when the player's state changes to playing, paused, buffering or cued, and when only its
 * time moves; then the state is null. Position and duration are in seconds.
 */
public class PlayerProgressEvent {

    private final YoutubePlayerView.STATE state;
    private final double position;
    private final double duration;

    public PlayerProgressEvent(YoutubePlayerView.STATE state, double position, double duration) {
        this.state = state;
        this.position = position;
        this.duration = duration;
    }

    public YoutubePlayerView.STATE getState() {
        return state;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
