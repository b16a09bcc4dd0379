/*
 * Immutable artist record that ArtistRequest builds from each entry's id and name; toString yields
 * the name for display.
 */
package com.music.you.tube.net.model;

public class Artist {

    private final String id;
    private final String name;

    public Artist(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Menus show an artist by name.
     */
    @Override
    public String toString() {
        return name;
    }
}
