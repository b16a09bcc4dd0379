package com.music.you.tube.event.player;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.List;

/**
 * Hands a playlist to the player, which adopts it.
 */
public class PlaylistChangedEvent {

    private final List<YouTubeVideo> playlist;

    public PlaylistChangedEvent(List<YouTubeVideo> playlist) {
        this.playlist = playlist;
    }

    public List<YouTubeVideo> getPlaylist() {
        return playlist;
    }
}
