/*
 * Checks what SplashActivity stores in the default preferences after loading from a local backend.
 * The splash helper starts the backend with the given data, builds the activity and drains the
 * main looper. It then waits until the work handler reaches a marker posted after that, and only
 * then stops the server and returns the preferences.
 */
package com.music.you.tube.net.request;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.music.you.tub.R;
import com.music.you.tube.App;
import com.music.you.tube.TestSupport;
import com.music.you.tube.activity.SplashActivity;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.util.ThreadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetEventBus();
    }

    private SharedPreferences splash(String data) throws Exception {
        HttpServer server = TestSupport.startBackend(data);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs tasks the activity queued on the main thread, so any work they hand to the work
        // handler is queued ahead of the marker below.
        shadowOf(getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // A Handler runs its messages in posting order, so the countdown means work queued earlier
        // on this handler has finished.
        ThreadUtils.getWorkHandler().post(done::countDown);
        // Fails the test rather than hanging if the marker has not run within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        server.stop(0);
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * The splash sets the preference defaults and stores the clock key, unless empty.
     */
    @Test
    public void splashStoresClockKeyAndDefaults() throws Exception {
        PlayModeUtils.saveString("clock_key", "old");
        // "key=" makes the backend answer an empty key, which must leave the earlier value "old"
        // in place.
        SharedPreferences prefs = splash("key=");
        assertEquals("old", prefs.getString("clock_key", null));
        assertTrue(prefs.contains(App.getContext().getString(R.string.preference_key_is_enable_lock_screen)));
        assertEquals("k1", splash("key=k1").getString("clock_key", null));
    }
}
