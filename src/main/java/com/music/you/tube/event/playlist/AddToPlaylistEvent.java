/*
 * Immutable pair of the video to add to a playlist and the Activity the request came from; both
 * are final and set only by the constructor.
 */
package com.music.you.tube.event.playlist;

import android.app.Activity;

import com.music.you.tube.greendao.entity.YouTubeVideo;

public class AddToPlaylistEvent {

    private final Activity activity;
    private final YouTubeVideo video;

    public AddToPlaylistEvent(Activity activity, YouTubeVideo video) {
        this.activity = activity;
        this.video = video;
    }

    public Activity getActivity() {
        return activity;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
