package com.music.you.tube.event.player;

import com.music.you.tube.YoutubePlayerView;

/**
 * Posted when playing stops (STOPED) or the video ends (ENDED).
 */
public class PlayerStopEvent {

    private final YoutubePlayerView.STATE state;

    public PlayerStopEvent(YoutubePlayerView.STATE state) {
        this.state = state;
    }

    public YoutubePlayerView.STATE getState() {
        return state;
    }
}
