/*
 * Builds a one-off BaseRequest whose parse reads the "key" field, points it at the "key" endpoint,
 * and hands execute to the shared work thread instead of running it on the caller's thread.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.net.callback.RequestCallback;
import com.music.you.tube.util.ThreadUtils;

import org.json.JSONObject;

/**
 * Fetches the clock key, {"key": ...}, on the work thread; an empty key comes as "".
 */
public class DataLoader {

    public void loadData(final RequestCallback<String> callback) {
        final BaseRequest<String> request = new BaseRequest<String>() {
            @Override
            protected String parse(JSONObject json) {
                return json.optString("key");
            }
        };
        request.setEndpoint("key");
        // The work handler serves one thread, so this request queues behind any work posted there
        // earlier.
        ThreadUtils.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                request.execute(callback);
            }
        });
    }
}
