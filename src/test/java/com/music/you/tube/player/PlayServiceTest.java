/*
 * Drives PlayService through Robolectric and watches it through two channels: every EventBus
 * event, collected by record, and the JavaScript its player view last evaluated. setUp starts a
 * fresh service and registers this test for events afterwards; tearDown destroys the service and
 * resets the bus. The last helper clears the record, runs one action, drains the main looper and
 * returns the newest event of the wanted type. Each assertion therefore sees only what that one
 * action caused.
 */
package com.music.you.tube.player;

import android.view.View;

import com.music.you.tube.TestSupport;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.LandscapePlayingActivity;
import com.music.you.tube.event.SettingsEvent;
import com.music.you.tube.event.player.*;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.PlayModeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.music.you.tube.YoutubePlayerView.STATE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    private final List<Object> events = new ArrayList<>();
    private ServiceController<PlayService> controller;
    private PlayService service;
    private YoutubePlayerView player;

    /**
     * Subscribing to Object receives every event posted to the default bus, since EventBus by
     * default also delivers to subscribers of supertypes.
     */
    @Subscribe
    public void record(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Overlay drawing is allowed before the service starts, so it runs as if that permission
        // had been given.
        ShadowSettings.setCanDrawOverlays(true);
        controller = TestSupport.startPlayService();
        service = controller.get();
        player = service.getPlayer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        TestSupport.resetEventBus();
    }

    private <T> T last(Runnable action, Class<T> type) {
        events.clear();
        action.run();
        // Drains the main looper so work the action posted there, and the events that work posts,
        // happen before the search.
        shadowOf(getMainLooper()).idle();
        T found = null;
        // Keeps the last match: with a VideoChangedEvent then a PlayerPrepareEvent recorded,
        // Object.class gives the PlayerPrepareEvent; no match gives null.
        for (Object e : events) {
            found = type.isInstance(e) ? type.cast(e) : found;
        }
        return found;
    }

    private <T> T post(Object event, Class<T> type) {
        return last(() -> EventBus.getDefault().post(event), type);
    }

    private String js() {
        // Null while nothing has been evaluated on the player view.
        return shadowOf(player).getLastEvaluatedJavascript();
    }

    @Test
    public void playlistPlaysFirstVideoOnceReady() {
        List<YouTubeVideo> videos = TestSupport.videos(3);
        assertEquals("v0", post(new PlaylistChangedEvent(videos), VideoChangedEvent.class).getVideo().getId());
        assertTrue(events.get(events.size() - 1) instanceof PlayerPrepareEvent);
        // Nothing is sent to the player before it reports ready; onReady then loads the first
        // video.
        assertNull(js());
        player.onReady();
        shadowOf(getMainLooper()).idle();
        assertEquals("player.loadVideoById('v0')", js());
        // Posting the same playlist again moves on to the next video rather than restarting at v0.
        assertEquals("v1", post(new PlaylistChangedEvent(videos), VideoChangedEvent.class).getVideo().getId());
    }

    @Test
    public void bridgeCallsBecomeEvents() {
        post(new PlaylistChangedEvent(TestSupport.videos(3)), Object.class);
        // State code 1 comes through as PLAYING and sets the service's static playing flag.
        assertEquals(PLAYING, last(() -> player.onStateChange(1), PlayerProgressEvent.class).getState());
        assertTrue(PlayService.isPlaying());
        PlayerProgressEvent time = last(() -> player.onTime(12, 200), PlayerProgressEvent.class);
        // Time updates carry no state, only position and duration as doubles, so 12 and 200 print
        // as 12.0 and 200.0.
        assertEquals("null 12.0 200.0", time.getState() + " " + time.getPosition() + " " + time.getDuration());
        // State code 0 ends the video, and the service then moves from index 0 to 1.
        assertEquals(ENDED, last(() -> player.onStateChange(0), PlayerStopEvent.class).getState());
        assertEquals(1, service.getCurrentIndex());
        assertEquals(150, last(() -> player.onError(150), PlayerErrorEvent.class).getError());
    }

    @Test
    public void playNextFollowsPlayMode() {
        post(new PlaylistChangedEvent(TestSupport.videos(3)), Object.class);
        service.play(2);
        // In the starting mode 0, playNext from the last of three videos wraps to index 0.
        service.playNext();
        assertEquals(0, service.getCurrentIndex());
        PlayModeUtils.setPlayMode(1);
        // In mode 1, each of five playNext calls lands on an index different from the current one.
        for (int i = 0; i < 5; i++) {
            int current = service.getCurrentIndex();
            service.playNext();
            assertNotEquals(current, service.getCurrentIndex());
        }
        PlayModeUtils.setPlayMode(2);
        service.play(1);
        // In mode 2, playNext from index 1 goes to v2 and then wraps to v0, while a video ending
        // replays v0.
        assertEquals("v2", last(service::playNext, VideoChangedEvent.class).getVideo().getId());
        assertEquals("v0", last(service::playNext, VideoChangedEvent.class).getVideo().getId());
        assertEquals("v0", last(() -> player.onStateChange(0), VideoChangedEvent.class).getVideo().getId());
        PlayModeUtils.setPlayMode(3);
        service.play(2);
        // In mode 3, playNext past the last video stops playback and leaves the index at 2.
        assertEquals(STOPED, last(service::playNext, PlayerStopEvent.class).getState());
        assertEquals(2, service.getCurrentIndex());
    }

    @Test
    public void favoriteSetsFlagAndDislikeSkips() {
        post(new PlaylistChangedEvent(TestSupport.videos(3)), Object.class);
        YouTubeVideo video = PlayService.getCurrentVideo();
        // The flag is set on the very object the service returns as the current video.
        post(new FavoriteChangedEvent(video, true), Object.class);
        assertTrue(video.isFavorite());
        // A dislike skips from v0 to the next video.
        assertEquals("v1", post(new DislikeEvent(), VideoChangedEvent.class).getVideo().getId());
    }

    @Test
    public void qualityIsSavedAndSentAndPlayModeCycles() {
        service.setQuality("hd720");
        assertEquals("hd720", PlayModeUtils.getQuality());
        assertEquals("player.setPlaybackQuality('hd720')", js());
        // Starting from mode 0, each switch moves one step and wraps from 3 back to 0, posting a
        // SettingsEvent every time.
        for (int mode : new int[]{1, 2, 3, 0}) {
            assertNotNull(last(service::switchPlayMode, SettingsEvent.class));
            assertEquals(mode, PlayModeUtils.getPlayMode());
        }
    }

    /**
     * The landscape screen shows the player full screen, then gives back the small window.
     */
    @Test
    public void landscapeScreenShowsPlayerFullScreenThenRestoresMode() {
        FloatViewManager.setVisible(false);
        FloatViewManager.setMode(service, FloatingMode.SMALLWIN);
        ActivityController<LandscapePlayingActivity> landscape = Robolectric.buildActivity(LandscapePlayingActivity.class).setup();
        assertEquals(FloatingMode.FULLSCREEN, FloatViewManager.getMode());
        assertEquals(View.VISIBLE, player.getVisibility());
        // -1 is MATCH_PARENT, so the player fills the screen height.
        assertEquals(-1, player.getLayoutParams().height);
        // Taking the activity through pause, stop and destroy gives back the small-window mode set
        // earlier and hides the player, which was set not visible before the screen opened.
        landscape.pause().stop().destroy();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getMode());
        assertEquals(View.GONE, player.getVisibility());
    }
}
