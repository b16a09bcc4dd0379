/*
 * Runs an artist request against a local backend and checks three outcomes: artists come back in
 * the order the data lists them, an unknown video id gives no data, and a stopped server gives a
 * failure. The request helper records each callback outcome as one string in answers, so results
 * are read by call order. The assertions run straight after the calls, so they rely on every
 * callback having run by then.
 */
package com.music.you.tube.net.request;

import com.music.you.tube.TestSupport;
import com.music.you.tube.net.callback.RequestCallback;
import com.music.you.tube.net.result.ArtistResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArtistRequestTest {

    private final List<String> answers = new ArrayList<>();

    private void request(String videoId) {
        ArtistRequest request = new ArtistRequest();
        request.setEndpoint("artist");
        request.setParams(ArtistRequest.buildParams(videoId));
        request.execute(new RequestCallback<ArtistResult>() {
            @Override
            public void onSuccess(ArtistResult result) {
                answers.add(result.getItems().toString());
            }

            @Override
            public void onNoData() {
                answers.add("no data");
            }

            @Override
            public void onFailure(String errorText) {
                answers.add(errorText);
            }
        });
    }

    @Test
    public void artistsInOrderNoDataForUnknownIdFailureWhenDown() throws Exception {
        HttpServer server = TestSupport.startBackend("artists.video1=a1:First Artist;a2:Second Artist");
        request("video1");
        request("unknown");
        server.stop(0);
        request("video1");
        // The first answer is the items list as printed, in data order; "unknown" has no artists
        // entry, so it lands in onNoData rather than onSuccess.
        assertEquals(Arrays.asList("[First Artist, Second Artist]", "no data"), answers.subList(0, 2));
        // The failure text is also the assertion message, so a mismatch shows what the third call
        // actually reported.
        assertTrue(answers.get(2), answers.get(2).contains("ConnectException"));
    }
}
