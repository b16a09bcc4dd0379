/*
 * Immutable pair of a video and its new favorite flag; MainActivity reacts by refreshing its like
 * state without reading either field.
 */
package com.music.you.tube.event.player;

import com.music.you.tube.greendao.entity.YouTubeVideo;

public class FavoriteChangedEvent {

    private final YouTubeVideo video;
    private final boolean favorite;

    public FavoriteChangedEvent(YouTubeVideo video, boolean favorite) {
        this.video = video;
        this.favorite = favorite;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
