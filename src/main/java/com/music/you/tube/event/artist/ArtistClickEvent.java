/*
 * Immutable holder of one Artist, passed as an event object and read through getArtist.
 */
package com.music.you.tube.event.artist;

import com.music.you.tube.net.model.Artist;

public class ArtistClickEvent {

    private final Artist artist;

    public ArtistClickEvent(Artist artist) {
        this.artist = artist;
    }

    public Artist getArtist() {
        return artist;
    }
}
