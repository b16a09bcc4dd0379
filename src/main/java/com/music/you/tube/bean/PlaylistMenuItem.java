package com.music.you.tube.bean;

/**
 * An entry of a menu that acts on playlists; it shows as its title.
 */
public class PlaylistMenuItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
