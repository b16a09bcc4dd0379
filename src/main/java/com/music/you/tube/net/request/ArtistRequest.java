/*
 * Turns the artist endpoint's JSON into an ArtistResult for BaseRequest, which fetches the body,
 * calls parse and then hasData.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.result.ArtistResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The artists of a video: {"items": [{"id": ..., "name": ...}, ...]}.
 */
public class ArtistRequest extends BaseRequest<ArtistResult> {

    public static Map<String, String> buildParams(String videoId) {
        // Example: buildParams("abc") makes execute append ?id=abc. The map cannot be modified,
        // which suits execute because it only iterates over it.
        return Collections.singletonMap("id", videoId);
    }

    @Override
    protected ArtistResult parse(JSONObject json) throws JSONException {
        // A missing items array, or an entry without an id or name, throws JSONException, which
        // BaseRequest reports through onFailure.
        JSONArray items = json.getJSONArray("items");
        List<Artist> artists = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            artists.add(new Artist(item.getString("id"), item.getString("name")));
        }
        return new ArtistResult(artists);
    }

    @Override
    protected boolean hasData(ArtistResult result) {
        // An empty items array parses fine but sends the callback to onNoData instead of
        // onSuccess.
        return !result.getItems().isEmpty();
    }
}
