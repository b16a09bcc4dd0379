/*
 * Base for backend GET calls. A subclass supplies parse and may override hasData; a caller sets
 * the endpoint and params and then calls execute. execute builds the URL, fetches and parses the
 * body, and reports to the callback in order: onStart, then one of onSuccess, onNoData or
 * onFailure.
 */
package com.music.you.tube.net.request;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.music.you.tub.R;
import com.music.you.tube.App;
import com.music.you.tube.net.callback.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A GET of the backend's endpoint with query parameters, answering with the parsed JSON body. The
 * base URL is the preference backend_base_url, by default the string resource of that name.
 */
public abstract class BaseRequest<T> {

    public static final String KEY_BASE_URL = "backend_base_url";

    private String endpoint;
    /**
     * Empty by default, so a request without setParams sends no query string.
     */
    private Map<String, String> params = new HashMap<>();

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    protected abstract T parse(JSONObject json) throws JSONException;

    /**
     * Whether the result holds anything; without, the callback gets onNoData.
     */
    protected boolean hasData(T result) {
        return true;
    }

    /**
     * Runs on the calling thread.
     */
    public void execute(RequestCallback<T> callback) {
        callback.onStart();
        // The stored preference wins; the string resource is used only when none is saved.
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getString(KEY_BASE_URL, App.getContext().getString(R.string.backend_base_url));
        // appendPath encodes the endpoint as one path segment, and appendQueryParameter encodes
        // each key and value.
        Uri.Builder uri = Uri.parse(baseUrl).buildUpon().appendPath(endpoint);
        for (Map.Entry<String, String> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        T result;
        try {
            // Android rejects network calls on the main thread, so execute belongs on a worker
            // thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            try {
                // Any status other than 200 fails with text such as "HTTP 404", and the body is
                // not read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    callback.onFailure("HTTP " + connection.getResponseCode());
                    // Returning here still runs the finally block, so the connection is closed on
                    // this path too.
                    return;
                }
                result = parse(new JSONObject(read(connection.getInputStream())));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            // Network and parse errors both end in onFailure with the exception's text; with
            // RequestCallback's default, that also reaches onError.
            callback.onFailure(e.toString());
            return;
        }
        // A well-formed but empty answer goes to onNoData, not onFailure.
        if (hasData(result)) {
            callback.onSuccess(result);
        } else {
            callback.onNoData();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. The bytes are collected
        // whole and decoded once, so a UTF-8 character split across two reads stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
