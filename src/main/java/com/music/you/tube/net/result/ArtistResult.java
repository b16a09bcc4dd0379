/*
 * Carries a list of artists; the list is stored and returned as given, without copying.
 */
package com.music.you.tube.net.result;

import com.music.you.tube.net.model.Artist;

import java.util.List;

public class ArtistResult {

    private final List<Artist> items;

    public ArtistResult(List<Artist> items) {
        this.items = items;
    }

    public List<Artist> getItems() {
        return items;
    }
}
