/*
 * Plain mutable record of one playlist entry, with a getter and setter for each field. toString
 * returns the title, which is what list rows built on toString show. sourcePage drives
 * MainActivity's choice of panel mode.
 */
package com.music.you.tube.greendao.entity;

/**
 * A video of a playlist. sourcePage names the screen it was played from, such as RADIO.
 */
public class YouTubeVideo {

    private String id;
    private String title;
    private String thumbnailURL;
    /**
     * Compared with the exact string RADIO by MainActivity.getMode; any other value, or null,
     * counts as a normal video.
     */
    private String sourcePage;
    private boolean favorite;
    private String playlistTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

    /**
     * The playing list shows each video by its title.
     */
    @Override
    public String toString() {
        return title;
    }
}
