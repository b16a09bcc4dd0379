/*
 * Checks the lock screen through Robolectric: the screen-off broadcast that opens it, what it
 * shows for the current video, the swipe and unlock paths that close it, the brightness it sets
 * and restores, and the one-time dialog that enables it. Each test first calls play(), which
 * starts PlayService with a two-video playlist, and then lock(), which builds the activity.
 * tearDown undoes the shared state these leave behind: the service, the floating mode, the default
 * EventBus and Glide.
 */
package com.music.you.tube.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.music.you.tub.R;
import com.music.you.tube.TestSupport;
import com.music.you.tube.event.brightness.BrightnessAdjustEvent;
import com.music.you.tube.event.player.PlaylistChangedEvent;
import com.music.you.tube.event.player.VideoChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.util.ServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by play(); tearDown destroys it, so every test must call play() before it ends.
     */
    private ServiceController<PlayService> service;

    @After
    public void tearDown() throws Exception {
        service.destroy();
        // The lock screen switches the floating mode to LOCKSCREEN, so it is put back for the next
        // test.
        FloatViewManager.setMode(app, FloatingMode.SMALLWIN);
        TestSupport.resetEventBus();
        // A load left running here would hold later loads of the same cover.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * Posting the playlist and then reporting state 1 leaves the service with video v0 current and
     * in the state that the screen-off and lock screen tests start from; idle(0) runs the posted
     * main-looper work before the test goes on.
     */
    private PlayService play() {
        service = TestSupport.startPlayService();
        EventBus.getDefault().post(new PlaylistChangedEvent(TestSupport.videos(2)));
        service.get().getPlayer().onStateChange(1);
        idle(0);
        return service.get();
    }

    /**
     * Advances Robolectric's paused main looper by ms, running every task due by then; idle(0)
     * runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<LockScreenActivity> lock() {
        ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).setup();
        idle(0);
        return c;
    }

    private String lockPref() {
        return app.getString(R.string.preference_key_is_enable_lock_screen);
    }

    /**
     * Returns the activity the app started in answer to the broadcast, or null when it started
     * none.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensLockScreenWhenEnabledOrDialogNeverShown() {
        play();
        // Called after play() and before the first broadcast, which the lock screen then answers.
        ServiceUtils.initServices();
        // The one-time dialog has not been shown yet, so the lock screen opens even with the
        // preference unset, and it needs FLAG_ACTIVITY_NEW_TASK because it is started from outside
        // an activity.
        Intent intent = screenOff();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the dialog marked as shown and the preference off, nothing opens; turning the
        // preference on opens it again; after state 2 nothing opens even with the preference on.
        PlayModeUtils.setLockScreenDialogShown(true);
        assertNull(screenOff());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(lockPref(), true).apply();
        assertNotNull(screenOff());
        service.get().getPlayer().onStateChange(2);
        idle(0);
        assertNull(screenOff());
    }

    @Test
    public void showsVideoCoverColourClockAndFollowsVideo() throws Exception {
        play();
        ActivityController<LockScreenActivity> c = lock();
        LockScreenActivity a = c.get();
        TextView title = a.findViewById(R.id.tv_ls_play_title);
        assertEquals("Video 0", title.getText().toString());
        ImageView cover = a.findViewById(R.id.ls_iv_cd_cover);
        // The cover load runs off the main thread, so this polls up to 300 rounds of 10 ms (about
        // 3 s), both sleeping and advancing the looper, until the cover is no longer a
        // BitmapDrawable.
        for (int i = 0; i < 300 && cover.getDrawable() instanceof BitmapDrawable; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertFalse(cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(a.getResources().getColor(R.color.playing_music_container_max_default_bg),
                ((ColorDrawable) a.findViewById(R.id.iv_ls_music_bg).getBackground()).getColor());
        // Accepts one or two hour digits, so the check holds for times such as 9:05 and 21:05.
        assertTrue(((TextView) a.findViewById(R.id.ls_clock_timer)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getMode());

        // A VideoChangedEvent updates the title at once, with no idle, and closing the activity
        // puts the floating mode back to SMALLWIN.
        EventBus.getDefault().post(new VideoChangedEvent(TestSupport.videos(3).get(2)));
        assertEquals("Video 2", title.getText().toString());
        c.pause().stop().destroy();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getMode());
    }

    /**
     * Drags right along row y: down at x 5, ten moves at x 35, 65 … 305, and up at 315 after 330
     * ms, then one second of looper time so that any settle animation can finish.
     */
    private static void swipe(LockScreenActivity a, float y) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 35; x < 320; x += 30) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 315, y, 0));
        idle(1000);
    }

    @Test
    public void swipeOnBarOrUnlockFinishesAndDismissesKeyguard() {
        play();
        ActivityController<LockScreenActivity> c = lock();
        LockScreenActivity a = c.get();
        // Back is consumed, so it cannot close the lock screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A swipe at y 100 leaves the activity open; only the swipe on the bottom slide bar, 10 px
        // below its top, finishes it, and destroying it then starts KeyguardDismissActivity.
        swipe(a, 100);
        assertFalse(a.isFinishing());
        int[] at = new int[2];
        a.findViewById(R.id.rl_bottom_slide_container).getLocationInWindow(at);
        swipe(a, at[1] + 10);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertEquals(KeyguardDismissActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockScreenActivity b = lock().get();
        // Unlocking the device also finishes a lock screen that is open.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertTrue(b.isFinishing());
    }

    private int setting(String name) throws Exception {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    @Test
    public void dimsTogglesBrightnessOnTouchAndRestoresIt() throws Exception {
        // Overlay permission is granted so that the player view can take the touch dispatched
        // below.
        ShadowSettings.setCanDrawOverlays(true);
        PlayService s = play();
        // Sets a starting brightness of 128 with mode 1, then checks that 300 ms after opening the
        // lock screen sets 25 with mode 0.
        Settings.System.putInt(app.getContentResolver(), SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(app.getContentResolver(), SCREEN_BRIGHTNESS_MODE, 1);
        ActivityController<LockScreenActivity> c = lock();
        idle(300);
        assertEquals(25, setting(SCREEN_BRIGHTNESS));
        assertEquals(0, setting(SCREEN_BRIGHTNESS_MODE));

        // A touch on the player raises the brightness to 204, and two BrightnessAdjustEvents bring
        // it back to 25.
        s.getPlayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(300);
        assertEquals(204, setting(SCREEN_BRIGHTNESS));
        EventBus.getDefault().post(new BrightnessAdjustEvent());
        EventBus.getDefault().post(new BrightnessAdjustEvent());
        idle(300);
        assertEquals(25, setting(SCREEN_BRIGHTNESS));

        // Destroying the activity puts back the 128 and mode 1 that were set before it opened.
        c.pause().stop().destroy();
        assertEquals(128, setting(SCREEN_BRIGHTNESS));
        assertEquals(1, setting(SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void enableDialogOnFirstLockScreenOnly() {
        play();
        lock();
        // The enable dialog opens with the first lock screen; its positive button turns the
        // lock-screen preference on.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(lockPref(), false));
        // Exactly one analytics log line that mentions ASKFORLOCKER must appear, and it must be
        // the CONFIRM one.
        assertEquals(Arrays.asList("Analytics LJ_PLAYER_ASKFORLOCKER CONFIRM"), ShadowLog.getLogsForTag("MusicYouTube").stream()
                .map(item -> item.msg).filter(msg -> msg.contains("ASKFORLOCKER")).collect(Collectors.toList()));
        // A second lock screen shows no new dialog, so the latest dialog is still the first one.
        lock();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
