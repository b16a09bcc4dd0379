/*
 * Carries the video that is now current; BaseActivity routes it to onVideoChanged, and
 * MainActivity passes it to its panel.
 */
package com.music.you.tube.event.player;

import com.music.you.tube.greendao.entity.YouTubeVideo;

public class VideoChangedEvent {

    private final YouTubeVideo video;

    public VideoChangedEvent(YouTubeVideo video) {
        this.video = video;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
