/*
 * Drives MainActivity's playing panel against a live PlayService and checks its views, the
 * JavaScript the player view is asked to run, the service's current index and the events the panel
 * posts. setUp starts the service, reports the player as ready, builds the activity and then
 * registers a Recorder on the default EventBus. Tests load a playlist with play(), which clears
 * what the Recorder has caught so far, and then simulate player state changes, times and clicks,
 * each followed by one second of main-looper time. Events and the player's last JavaScript are
 * read back to see what each action did.
 */
package com.music.you.tube.activity;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.you.tub.R;
import com.music.you.tube.TestSupport;
import com.music.you.tube.event.artist.ArtistClickEvent;
import com.music.you.tube.event.player.PlaylistChangedEvent;
import com.music.you.tube.event.player.VideoChangedEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.util.ThreadUtils;
import com.music.you.tube.widget.seekbar.BufferSeekBar;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keeps, in order, every ArtistClickEvent, AddToPlaylistEvent and PlaylistChangedEvent posted
     * on the default bus, so tests can check what the panel posted and with which video, activity
     * or playlist.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(ArtistClickEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(AddToPlaylistEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(PlaylistChangedEvent event) {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();
    /**
     * Videos v0, v1 and v2 from TestSupport; tests change their playlist titles and favourite
     * flags in place and then check the same objects.
     */
    private final List<YouTubeVideo> videos = TestSupport.videos(3);
    private ServiceController<PlayService> controller;
    private PlayService service;
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        controller = TestSupport.startPlayService();
        service = controller.get();
        // The player is reported ready before the activity is built.
        service.getPlayer().onReady();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Registered last, so events from setup are not recorded.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        TestSupport.resetEventBus();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clears the recorder after the playlist has been taken in, so that events[0] in a test is the
     * first event caused by the action under test.
     */
    private void play(List<YouTubeVideo> list) {
        EventBus.getDefault().post(new PlaylistChangedEvent(list));
        idle();
        recorder.events.clear();
    }

    /**
     * Two videos whose first is marked with source page RADIO; the panel then shows the dislike
     * button, hides the mode button and disables the list button.
     */
    private List<YouTubeVideo> radio() {
        List<YouTubeVideo> list = TestSupport.videos(2);
        list.get(0).setSourcePage("RADIO");
        return list;
    }

    private void state(int code) {
        service.getPlayer().onStateChange(code);
        idle();
    }

    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Reads only the last script, so tests clear it with evaluateJavascript("") when they need to
     * know that a click ran a new one.
     */
    private String js() {
        return shadowOf(service.getPlayer()).getLastEvaluatedJavascript();
    }

    /**
     * Shared between touch calls: it is filled only on ACTION_DOWN, so later MOVE and UP events
     * are placed against the same point even after the view under the finger has moved.
     */
    private final int[] at = new int[2];

    /**
     * dy: from where the gesture went down.
     */
    private void touch(int action, View on, int dy) {
        // The gesture starts 5 px inside the view's top-left corner; each later event goes dy px
        // below that starting point.
        if (action == MotionEvent.ACTION_DOWN) {
            on.getLocationInWindow(at);
        }
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5 + dy, 0));
    }

    @Test
    public void panelShowsVideoAndButtonsByMode() {
        assertEquals(View.INVISIBLE, view(R.id.fl_main_playing_panel).getVisibility());
        videos.get(0).setPlaylistTitle("Mix");
        videos.get(0).setFavorite(true);
        play(videos);
        assertEquals(View.VISIBLE, view(R.id.fl_main_playing_panel).getVisibility());
        assertEquals("Video 0", text(R.id.tv_playing_music_title));
        assertEquals("Mix", text(R.id.tv_playing_container_header_title));
        assertTrue(view(R.id.iv_playing_bottom_like).isSelected());
        assertEquals(View.GONE, view(R.id.iv_playing_bottom_unlike).getVisibility());
        assertTrue(view(R.id.iv_playing_bottom_show_list).isEnabled());

        play(radio());
        assertEquals(View.VISIBLE, view(R.id.iv_playing_bottom_unlike).getVisibility());
        assertFalse(view(R.id.iv_playing_bottom_unlike).isSelected());
        assertEquals(View.GONE, view(R.id.iv_playing_bottom_change_mode).getVisibility());
        assertFalse(view(R.id.iv_playing_bottom_show_list).isEnabled());
    }

    @Test
    public void panelFollowsPlayerStates() {
        play(videos);
        BufferSeekBar seek = view(R.id.seekbar_control_seek_progress);
        // Before any state is reported the duration reads --:--, the seek bar is indeterminate,
        // quality cannot be clicked and the player view is gone until the content area is clicked.
        assertEquals("--:--", text(R.id.tv_playing_bottom_control_total_duration));
        assertTrue(seek.isIndeterminate());
        assertFalse(view(R.id.iv_player_control_quality).isClickable());
        assertEquals(View.GONE, service.getPlayer().getVisibility());
        click(R.id.layout_playing_content);
        assertEquals(View.VISIBLE, service.getPlayer().getVisibility());

        state(1);
        assertFalse(seek.isIndeterminate());
        assertTrue(view(R.id.iv_playing_bottom_play).isSelected());
        assertTrue(view(R.id.iv_player_control_quality).isClickable());
        // Time 30 of 200 seconds is shown as 0:30 and 3:20 (200 = 3 × 60 + 20), and the seek bar's
        // progress is 30.
        service.getPlayer().onTime(30, 200);
        idle();
        assertEquals("0:30", text(R.id.tv_playing_bottom_control_current_duration));
        assertEquals("3:20", text(R.id.tv_playing_bottom_control_total_duration));
        assertEquals(30, seek.getProgress());
        state(2);
        assertFalse(view(R.id.iv_playing_bottom_play).isSelected());
        state(3);
        assertTrue(seek.isIndeterminate());

        // Play mode 3 with the last video (index 2) playing: state 0 then resets the current time
        // to --:--, deselects the play button and hides the player view.
        PlayModeUtils.setPlayMode(3);
        service.play(2);
        state(0);
        assertEquals("--:--", text(R.id.tv_playing_bottom_control_current_duration));
        assertFalse(view(R.id.iv_playing_bottom_play).isSelected());
        assertEquals(View.GONE, service.getPlayer().getVisibility());
    }

    @Test
    public void playPauseActsByPlayerState() {
        play(videos);
        // Pairs of the reported state and the script a play click must run: 1 pauses, 2 plays, and
        // 3, 5 and -1 reload the current video v0.
        String[][] cases = {{"1", "player.pauseVideo()"}, {"2", "player.playVideo()"}, {"3", "player.loadVideoById('v0')"},
                {"5", "player.loadVideoById('v0')"}, {"-1", "player.loadVideoById('v0')"}};
        for (String[] c : cases) {
            state(Integer.parseInt(c[0]));
            // Clears the last script so that each assert sees the script run by this click and not
            // the one left by the case before it.
            service.getPlayer().evaluateJavascript("", null);
            click(R.id.iv_playing_bottom_play);
            assertEquals(c[0], c[1], js());
        }
        // After a time update, a click in state 3 pauses and resets the current time; after moving
        // to the next video, a click in state 3 reloads v1.
        service.getPlayer().onTime(5, 100);
        state(3);
        click(R.id.iv_playing_bottom_play);
        assertEquals("player.pauseVideo()", js());
        assertEquals("--:--", text(R.id.tv_playing_bottom_control_current_duration));
        click(R.id.iv_playing_bottom_next);
        state(3);
        service.getPlayer().evaluateJavascript("", null);
        click(R.id.iv_playing_bottom_play);
        assertEquals("player.loadVideoById('v1')", js());
    }

    @Test
    public void nextPlaysByModeAndDislikeSkips() {
        play(videos);
        // In the normal list, next moves from index 0 to index 1.
        click(R.id.iv_playing_bottom_next);
        assertEquals(1, service.getCurrentIndex());

        play(radio());
        // In a radio list, next posts a PlaylistChangedEvent with the very list the service plays,
        // and the index moves to 1; dislike then moves it back to 0 and leaves the dislike button
        // unselected.
        click(R.id.iv_playing_bottom_next);
        assertSame(PlayService.getCurrentPlaylist(), ((PlaylistChangedEvent) recorder.events.get(0)).getPlaylist());
        assertEquals(1, service.getCurrentIndex());

        click(R.id.iv_playing_bottom_unlike);
        assertEquals(0, service.getCurrentIndex());
        assertFalse(view(R.id.iv_playing_bottom_unlike).isSelected());
    }

    @Test
    public void favouriteFlipsIconAndFlag() {
        play(videos);
        // Each click flips both the icon's selected state and the video's favourite flag.
        click(R.id.iv_playing_bottom_like);
        assertTrue(view(R.id.iv_playing_bottom_like).isSelected());
        assertTrue(videos.get(0).isFavorite());
        click(R.id.iv_playing_bottom_like);
        assertFalse(videos.get(0).isFavorite());
    }

    @Test
    public void playModeCyclesWithIcon() {
        play(videos);
        int[] icons = {R.mipmap.ic_play_mode_random_white, R.mipmap.ic_play_mode_single_white,
                R.mipmap.ic_play_mode_list_white, R.mipmap.ic_play_mode_loop_white};
        // Each click moves the mode forward by one modulo 4, e.g. from 3 to (3 + 1) % 4 = 0;
        // icons[i] is the icon for mode (i + 1) % 4, so mode 1 shows the random icon and mode 0
        // the loop icon.
        for (int i = 0; i < icons.length; i++) {
            click(R.id.iv_playing_bottom_change_mode);
            assertEquals((i + 1) % 4, PlayModeUtils.getPlayMode());
            ImageView mode = view(R.id.iv_playing_bottom_change_mode);
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void playingListPlaysThePick() {
        play(videos);
        click(R.id.iv_playing_bottom_show_list);
        ListView list = view(R.id.lv_main_playing_list);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 2 of the three-row list makes the service play index 2.
        list.performItemClick(null, 2, 2);
        assertEquals(2, service.getCurrentIndex());
    }

    @Test
    public void moreMenuListsArtistsFromBackend() throws Exception {
        // The stub backend returns the artists a1 and a2 for video v0.
        HttpServer stub = TestSupport.startBackend("artists.v0=a1:First Artist;a2:Second Artist");
        play(videos);
        // The artists are fetched off the main thread, so this clicks the more button again every
        // 20 ms, up to 100 times, until a dialog appears.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            click(R.id.iv_playing_header_more);
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu holds Add to PlayList first and then the artists in the backend's order, so
        // index 1 posts an ArtistClickEvent for First Artist and index 0 an AddToPlaylistEvent for
        // v0.
        assertEquals("[Add to PlayList, First Artist, Second Artist]", dialog.getItems().toString());
        dialog.onItemSelected(dialog, new View(activity), 1, "First Artist", false);
        assertEquals("First Artist", ((ArtistClickEvent) recorder.events.get(0)).getArtist().toString());
        dialog.onItemSelected(dialog, new View(activity), 0, "Add to PlayList", false);
        assertSame(videos.get(0), ((AddToPlaylistEvent) recorder.events.get(1)).getVideo());
        // v0's answer reaches the screen after v1 (no artists) is shown: the menu stays closed.
        EventBus.getDefault().post(new VideoChangedEvent(videos.get(0)));
        awaitWork();
        EventBus.getDefault().post(new VideoChangedEvent(videos.get(1)));
        awaitWork();
        // With the backend stopped and v1 current, which has no artists, the more button opens no
        // new dialog.
        stub.stop(0);
        idle();
        click(R.id.iv_playing_header_more);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Blocks until the work handler has run every task posted to it before this one; there is no
     * timeout, so it waits forever if that handler never runs.
     */
    private static void awaitWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.getWorkHandler().post(done::countDown);
        done.await();
    }

    @Test
    public void addToPlaylistAndFullScreen() {
        play(videos);
        // The add button posts an AddToPlaylistEvent that carries this activity and the current
        // video; the full-screen button starts LandscapePlayingActivity.
        click(R.id.iv_playing_bottom_add_playlist);
        AddToPlaylistEvent event = (AddToPlaylistEvent) recorder.events.get(0);
        assertSame(activity, event.getActivity());
        assertSame(videos.get(0), event.getVideo());
        click(R.id.iv_playing_all_screen);
        assertEquals(LandscapePlayingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qualityPickIsSetSavedAndShown() {
        play(videos);
        // Quality only becomes clickable after state 1, as panelFollowsPlayerStates checks.
        state(1);
        click(R.id.iv_player_control_quality);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 picks hd720: the player gets setPlaybackQuality('hd720'), the choice is
        // saved and the button reads 720p.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        idle();
        assertEquals("player.setPlaybackQuality('hd720')", js());
        assertEquals("hd720", PlayModeUtils.getQuality());
        assertEquals("720p", text(R.id.iv_player_control_quality));
    }

    @Test
    public void seekOnRelease() {
        play(videos);
        state(1);
        service.getPlayer().onTime(10, 100);
        idle();
        SeekBar seek = view(R.id.seekbar_control_seek_progress);
        // The seek runs only when the touch is released, to the bar's progress as seconds, and
        // marks user_seeked in the default preferences.
        seek.setProgress(40);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("player.seekTo(40.0, true)", js());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("user_seeked", false));
    }

    @Test
    public void dragTapsAndLocation() {
        play(videos);
        PlayingSwipeLayout layout = view(R.id.swipe_layout_play);
        View header = view(R.id.ll_playing_header_bar);
        View mask = view(R.id.fl_playing_bg_filter);
        // A click on the content area leaves the layout closed with the mask fully opaque.
        click(R.id.layout_playing_content);
        assertEquals(SwipeLayout.Status.Close, layout.getOpenStatus());
        assertEquals(1f, mask.getAlpha(), 0f);

        View text = view(R.id.ll_playing_music_text);
        int headerHeight = header.getHeight();
        touch(MotionEvent.ACTION_DOWN, text, 0);
        // The first 20 px of the move starts the drag, so distances after it are measured from 20;
        // a quarter of the header height brings the header to alpha 0.375.
        touch(MotionEvent.ACTION_MOVE, text, 20);
        touch(MotionEvent.ACTION_MOVE, text, 20 + headerHeight / 4);
        assertEquals(0.375f, header.getAlpha(), 0.01f);
        // Halfway between the header height and the drag distance, e.g. (100 + 300) / 2 = 200:
        // there the header is gone, the mask is at half alpha and the seek row is hidden.
        int middle = (headerHeight + layout.getDragDistance()) / 2;
        touch(MotionEvent.ACTION_MOVE, text, 20 + middle);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(0.5f, mask.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, view(R.id.ll_playing_seek_progress).getVisibility());
        // Releasing past that halfway point opens the layout, shows the seek row again and places
        // the player window at the container's screen position.
        touch(MotionEvent.ACTION_UP, text, 20 + middle);
        idle();
        assertEquals(SwipeLayout.Status.Open, layout.getOpenStatus());
        assertEquals(View.VISIBLE, view(R.id.ll_playing_seek_progress).getVisibility());
        int[] container = new int[2];
        view(R.id.fl_center_playing_container).getLocationOnScreen(container);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) service.getPlayer().getLayoutParams();
        assertEquals(Arrays.toString(container), Arrays.toString(new int[]{window.x, window.y}));

        View holder = view(R.id.ll_header_holder);
        click(R.id.layout_playing_content);
        // A tap on the header holder while the layout is open leaves it open.
        touch(MotionEvent.ACTION_DOWN, holder, 0);
        touch(MotionEvent.ACTION_UP, holder, 0);
        idle();
        assertEquals(SwipeLayout.Status.Open, layout.getOpenStatus());
    }
}
