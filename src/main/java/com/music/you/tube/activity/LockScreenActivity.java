/*
 * Lock-screen player screen that shows over the keyguard with the current video's cover, title, a
 * clock and a background color taken from the thumbnail. It closes when the user swipes it open or
 * when the unlock broadcast arrives. onCreate sets window flags, configures the swipe layout,
 * binds PlayService, registers the unlock receiver, may show a one-time enable dialog and saves
 * the system brightness. The service connection then pulls the current video, and player events
 * update it later. While it is shown it flips the system brightness between two levels; onDestroy
 * undoes the receiver, the binding and the brightness changes.
 */
package com.music.you.tube.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.music.you.tub.R;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.event.brightness.BrightnessAdjustEvent;
import com.music.you.tube.event.player.PlayerErrorEvent;
import com.music.you.tube.event.player.PlayerPrepareEvent;
import com.music.you.tube.event.player.PlayerProgressEvent;
import com.music.you.tube.event.player.PlayerStopEvent;
import com.music.you.tube.event.player.VideoChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.receiver.UnlockReceiver;
import com.music.you.tube.util.LogUtils;
import com.music.you.tube.util.PaletteUtils;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.time.CalendarClock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity {

    @Bind(R.id.swipe_layout_ls)
    LockSwipeLayout mLockSwipeLayout;
    @Bind(R.id.iv_ls_music_bg)
    ImageView ivContainerBg;
    @Bind(R.id.ls_clock_timer)
    CalendarClock clockTimer;
    @Bind(R.id.ls_clock_date)
    CalendarClock clockDate;
    // play cover
    @Bind(R.id.ls_fl_cd_container)
    View viewCover;
    @Bind(R.id.ls_iv_cd_cover)
    ImageView ivCover;
    // play title desc
    @Bind(R.id.tv_ls_play_title)
    TextView tvTitle;
    @Bind(R.id.tv_ls_play_desc)
    TextView tvDesc;
    // about swipe layout
    @Bind(R.id.rl_bottom_slide_container)
    View viewBottom;
    private PlayService playService;
    private YouTubeVideo currentVideo;
    /**
     * Guards the swipe-unlock analytics event so it is logged at most once per activity instance,
     * even if the layout reports open more than once before the activity finishes.
     */
    private boolean unlockSent = false;
    private ValueAnimator coverAnimator;
    /**
     * Static, so it is shared across instances and can be read through isLockScreenVisible without
     * an instance. onResume sets it to true; it is cleared either 8 seconds after onStop or at
     * once in onDestroy.
     */
    private static boolean lockScreenVisible = false;
    /**
     * Fallback background color from resources, set in setupSwipeLayout. It is used when there is
     * no thumbnail or when the thumbnail load or the palette lookup fails.
     */
    private int defaultBgColor;
    /**
     * Last color applied to ivContainerBg; setContainerColor compares against it and skips a
     * repaint when the color is unchanged.
     */
    private int currentBgColor;

    /**
     * Converts a 0 to 1 fraction to the system's 0 to 255 scale, writes it to the global
     * SCREEN_BRIGHTNESS setting, then notifies observers of that setting's URI. Values under 0.01
     * are raised to 0.01, so the written value is never 0. For example 0.1 becomes 25 (25.5
     * truncated) and 0.01 becomes 2.
     */
    private void setBrightness(float brightness) {
        if (brightness < 0.01) {
            brightness = 0.01f;
        }
        int brightnessValue = (int) (255.0F * brightness);
        ContentResolver contentResolver = getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
        contentResolver.notifyChange(uri, null);
    }

    private void setContainerColor(int color) {
        if (color != currentBgColor) {
            currentBgColor = color;
            ivContainerBg.setBackgroundColor(currentBgColor);
        }
    }

    /**
     * Shows a video's cover and title, starts the background-color lookup and resets the cover's
     * rotation to 0. loadThumbnailColor reads currentVideo rather than this argument, so callers
     * assign currentVideo first, and both callers do.
     */
    private void showVideo(YouTubeVideo video) {
        loadCover(video.getThumbnailURL());
        loadThumbnailColor();
        tvTitle.setText(video.getTitle());
        if (viewCover != null) {
            viewCover.setRotation(0);
        }
    }

    private void loadCover(String uri) {
        LogUtils.debug("updateCoverRes  uri:" + uri);
        // TextUtils.isEmpty covers both a null and an empty URL; in either case the launcher icon
        // is loaded instead of a network image.
        if (TextUtils.isEmpty(uri)) {
            Glide.with(context).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            Glide.with(context).load(uri).placeholder(R.mipmap.ic_launcher).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        }
    }

    /**
     * Writes the global brightness mode setting: automatic for true, manual for false.
     */
    private void setAutoBrightness(boolean auto) {
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static boolean isLockScreenVisible() {
        return lockScreenVisible;
    }

    /**
     * Runs after the layout is set because it uses the bound views. It also runs before the
     * service connects, because loadThumbnailColor needs defaultBgColor. Starting currentBgColor
     * at the default means a later fallback to the default does not repaint. When the bottom view
     * is swiped fully open, the activity finishes.
     */
    private void setupSwipeLayout() {
        defaultBgColor = this.getResources().getColor(R.color.playing_music_container_max_default_bg);
        currentBgColor = defaultBgColor;
        mLockSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        mLockSwipeLayout.setBottomSwipeView(viewBottom);
        mLockSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float distanceX, float distanceY) {

            }

            // Fires when the swipe completes; this is the user's own unlock path, separate from
            // the broadcast that unlockReceiver handles.
            @Override
            public void onOpen(SwipeLayout layout) {
                if (!unlockSent) {
                    unlockSent = true;
                    Analytics.getInstance().logEvent("LJ_PLAYER_SWIPEUNLOCK");
                }
                finish();
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }
        });
        setupClockFormat();
    }

    /**
     * Does anything only once playService is connected. The video comes from the static
     * PlayService.getCurrentVideo, and nothing is shown if no video is current.
     */
    private void refreshCurrentVideo() {
        if (playService != null) {
            currentVideo = PlayService.getCurrentVideo();
            if (currentVideo != null) {
                showVideo(currentVideo);
                onVideoRefresh();
            }
        }
    }

    /**
     * Loads the thumbnail at 300 by 300 only to derive a color. On success the drawable becomes a
     * bitmap and PaletteUtils reports a color, with defaultBgColor as its fallback. A missing URL,
     * a null resource or a load exception falls back to defaultBgColor. Returning false from both
     * listener methods leaves Glide's own handling in place. An exception thrown while starting
     * the request is only logged, and the current color stays.
     */
    private void loadThumbnailColor() {
        if (currentVideo == null || currentVideo.getThumbnailURL() == null) {
            setContainerColor(defaultBgColor);
            return;
        }
        try {
            Glide.with(this).load(currentVideo.getThumbnailURL())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            LogUtils.debug("Glide loadUrl onException:" + e.getMessage(), e);
                            setContainerColor(defaultBgColor);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target,
                                                       boolean b, boolean b2) {
                            LogUtils.debug("Glide loadUrl onResourceReady:resource=" + resource);
                            if (resource != null) {
                                PaletteUtils.getPaletteColor(PaletteUtils.drawableToBitmap(resource), defaultBgColor,
                                        new PaletteUtils.OnPaletteColorListener() {
                                            @Override
                                            public void onGetPaletteColor(int color) {
                                                LogUtils.debug("PaletteUtils onGetPaletteColor:" + color);
                                                setContainerColor(color);
                                            }
                                        });
                            } else {
                                setContainerColor(defaultBgColor);
                            }
                            return false;
                        }
                    }).into(300, 300);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage(), e);
        }
    }

    /**
     * Debounces toggle requests: any pending toggler is removed first, so several requests within
     * 300 ms lead to a single toggle.
     */
    private void scheduleBrightnessToggle() {
        handler.removeCallbacks(brightnessToggler);
        handler.postDelayed(brightnessToggler, 300);
    }

    private void onVideoRefresh() {

    }

    private Runnable brightnessToggler = new Runnable() {
        @Override
        public void run() {
            toggleBrightness();
        }
    };
    /**
     * Clears the static visibility flag. onStop posts it with an 8-second delay and onResume
     * cancels it, so a quick return keeps the flag true the whole time.
     */
    private Runnable resetVisibleFlag = new Runnable() {
        @Override
        public void run() {
            lockScreenVisible = false;
        }
    };

    private void cancelCoverAnimator() {
        if (coverAnimator != null && coverAnimator.isRunning()) {
            coverAnimator.cancel();
        }
    }

    /**
     * Only the 24-hour formats are set; "H:mm" shows the hour without a leading zero, so 09:05
     * appears as 9:05.
     */
    private void setupClockFormat() {
        clockTimer.setFormat24Hour("H:mm");
        clockDate.setFormat24Hour("E , MM / dd");
    }

    /**
     * BIND_AUTO_CREATE creates PlayService if it is not running. The service arrives later in
     * playConnection.onServiceConnected, and the binding is released in onDestroy.
     */
    private void bindPlayService() {
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, playConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        unbindService(playConnection);
    }

    /**
     * Paired with unregisterUnlockReceiver in onDestroy. The two calls must stay balanced, because
     * unregistering a receiver that is not registered throws.
     */
    private void registerUnlockReceiver() {
        registerReceiver(unlockReceiver, UnlockReceiver.getIntentFilter());
    }

    private void unregisterUnlockReceiver() {
        unregisterReceiver(unlockReceiver);
    }

    @Override
    protected void initData() {
    }

    /**
     * A null video in the event is ignored, so the screen keeps showing the previous video.
     */
    @Override
    protected void onVideoChanged(VideoChangedEvent event) {
        super.onVideoChanged(event);
        if (event.getVideo() != null) {
            currentVideo = event.getVideo();
            showVideo(currentVideo);
        }
    }

    /**
     * Stop, prepare and error events each cancel the cover animator if it is running.
     */
    @Override
    protected void onPlayerStop(PlayerStopEvent event) {
        super.onPlayerStop(event);
        cancelCoverAnimator();
    }

    @Override
    protected void onPlayerPrepare(PlayerPrepareEvent event) {
        super.onPlayerPrepare(event);
        cancelCoverAnimator();
    }

    @Override
    protected void onPlayerProgress(PlayerProgressEvent event) {
        super.onPlayerProgress(event);
        onVideoRefresh();
    }

    @Override
    protected void onPlayerError(PlayerErrorEvent event) {
        super.onPlayerError(event);
        cancelCoverAnimator();
    }

    /**
     * Both close paths, the swipe and the unlock broadcast, call this method, so each one uses the
     * fade transition instead of the default.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Runs on the main thread; each event goes through the same 300 ms debounce that onResume
     * uses, and each resulting toggle flips the level once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(BrightnessAdjustEvent event) {
        LogUtils.debug("LockScreen  OnAdjustBrightnessEvent");
        scheduleBrightnessToggle();
    }

    /**
     * The dialog appears at most once across launches. The shown flag is saved before the dialog
     * is displayed, so it is not offered again even if the activity closes while the dialog is
     * open.
     */
    private void checkLockScreenSetting() {
        boolean shownDialog = PlayModeUtils.isLockScreenDialogShown(false);
        PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), false);
        if (shownDialog) {
            LogUtils.debug("Current enable lock screen dialog have show");
        } else {
            // save the show flag
            PlayModeUtils.setLockScreenDialogShown(true);
            showEnableDialog();
        }
    }

    /**
     * The dialog cannot be dismissed with Back or by touching outside it. Confirming saves the
     * enable-lock-screen preference as true and logs the choice with the CONFIRM source.
     */
    private void showEnableDialog() {
        new MaterialDialog.Builder(this).title(R.string.lock_screen_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .content(R.string.lock_screen_dialog_msg_text)
                .positiveText(R.string.lock_screen_dialog_confirm_text)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this).edit()
                                .putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), true)
                                .apply();
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_ASKFORLOCKER", "CONFIRM");
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                    }
                })
                .show();
    }

    /**
     * Setup order matters: the swipe layout and the default colors are ready before the service is
     * bound, and rememberBrightness records the user's brightness before onResume first changes
     * it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.debug("LockScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        // These flags wake the screen, show the window above the keyguard and keep the screen on
        // while the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen);
        setupSwipeLayout();
        bindPlayService();
        registerUnlockReceiver();
        checkLockScreenSetting();
        rememberBrightness();
    }

    /**
     * The visibility flag is cleared at once rather than after the 8-second delay.
     * removeCallbacksAndMessages(null) drops any pending toggle or delayed flag reset, so none of
     * them runs after this point. restoreBrightness puts back the user's level and mode.
     */
    @Override
    protected void onDestroy() {
        lockScreenVisible = false;
        LogUtils.debug("LockScreenActivity onDestroy");
        // onResume switched the floating view to LOCKSCREEN. It is moved to SMALLWIN only if it is
        // still in that mode, so a mode set elsewhere is left alone.
        if (FloatViewManager.getMode() == FloatingMode.LOCKSCREEN) {
            FloatViewManager.setMode(getApplicationContext(), FloatingMode.SMALLWIN);
        }
        unregisterUnlockReceiver();
        unbindPlayService();
        cancelCoverAnimator();
        handler.removeCallbacksAndMessages(null);
        restoreBrightness();
        KeyguardDismissActivity.launch(this);
        super.onDestroy();
    }

    /**
     * Returns true for every key press that reaches the activity, so Back and Menu only log. The
     * screen cannot be left with the Back key, only by swiping or by unlocking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.debug("onKeyDown  KEYCODE_BACK");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            LogUtils.debug("onKeyDown  KEYCODE_MENU");
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug("LockScreenActivity onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtils.debug("LockScreenActivity onPause");
        super.onPause();
    }

    /**
     * Cancels the pending flag reset from onStop before setting the flag, so that delayed reset
     * cannot clear it after this resume. It then schedules a brightness toggle. Each resume
     * toggles once, so across resumes the level alternates 0.1, 0.8, 0.1, and so on.
     */
    @Override
    protected void onResume() {
        LogUtils.debug("LockScreenActivity onResume");
        KeyguardDismissActivity.finishInstance();
        handler.removeCallbacks(resetVisibleFlag);
        lockScreenVisible = true;
        FloatViewManager.setMode(getApplicationContext(), FloatingMode.LOCKSCREEN);
        super.onResume();
        scheduleBrightnessToggle();
    }

    @Override
    protected void onStart() {
        LogUtils.debug("LockScreenActivity onStart");
        super.onStart();
    }

    /**
     * Keeps the visibility flag true for 8 seconds after the activity stops, unless onResume
     * cancels the reset or onDestroy clears the flag first.
     */
    @Override
    protected void onStop() {
        LogUtils.debug("LockScreenActivity onStop");
        super.onStop();
        handler.postDelayed(resetVisibleFlag, 8000);
    }

    /**
     * Handles the broadcast that matches UnlockReceiver's filter. It finishes the screen, and the
     * resulting onDestroy restores the brightness.
     */
    private UnlockReceiver unlockReceiver = new UnlockReceiver() {
        @Override
        protected void onUnlock(Context context, Intent intent) {
            super.onUnlock(context, intent);
            LogUtils.info("Lock Screen UserUnlockReceiver");
            finish();
            Analytics.getInstance().logEvent("LJ_PLAYER_PASSIVEUNLOCKED");
        }
    };

    /**
     * Takes the service from its binder and shows the current video; the cast expects PlayService
     * to return a PlayBinder. A disconnect only logs, and playService keeps its value.
     */
    private ServiceConnection playConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug("PlayServiceConnection onServiceConnected");
            PlayService.PlayBinder playBinder = (PlayService.PlayBinder) service;
            playService = playBinder.getService();
            refreshCurrentVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("PlayServiceConnection Disconnected");
        }

    };

    /**
     * Last level set by toggleBrightness; starting at 0.8 makes the first toggle choose 0.1.
     */
    float brightnessLevel = 0.8f;
    /**
     * Saved by rememberBrightness and used by restoreBrightness; a savedBrightness of 0 means
     * there is nothing to restore.
     */
    boolean autoBrightnessSaved = false;
    float savedBrightness = 0f;

    /**
     * Must run before the first toggle. If automatic mode was on, it switches to manual and
     * remembers to switch back. The mode is changed first, and then the current level is read and
     * saved.
     */
    private void rememberBrightness() {
        if (isAutoBrightness()) {
            autoBrightnessSaved = true;
            setAutoBrightness(false);
        }
        savedBrightness = readBrightness();
    }

    /**
     * 0.5 is the split between the two levels: a level above it goes to 0.1, otherwise to 0.8, so
     * repeated calls alternate.
     */
    private void toggleBrightness() {
        if (brightnessLevel > 0.5) {
            brightnessLevel = 0.1f;
        } else {
            brightnessLevel = 0.8f;
        }
        LogUtils.debug("Change new Brightness:" + brightnessLevel);
        setBrightness(brightnessLevel);
    }

    /**
     * A failure to read the mode is logged and treated as manual, so rememberBrightness then
     * leaves the mode as it is.
     */
    private boolean isAutoBrightness() {
        boolean autoBrightness = false;
        try {
            autoBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            LogUtils.debug("Screen Auto BRIGHTNESS:" + autoBrightness);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage(), e);
        }
        return autoBrightness;
    }

    /**
     * Returns the system level as a 0 to 1 fraction; for example 128 gives about 0.502. If the
     * setting cannot be read, it returns 0.5.
     */
    private float readBrightness() {
        float brightness = 0.5f;
        try {
            int brightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightness = brightnessValue / 255f;
            LogUtils.debug("System  Brightness:" + brightness + " ; brightnessValue " + brightnessValue);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage(), e);
        }

        return brightness;
    }

    /**
     * Each part resets its saved state after restoring, so a second call does nothing. A saved
     * level of exactly 0 counts as nothing saved and is not written back. The level is restored
     * before automatic mode is turned back on.
     */
    private void restoreBrightness() {
        if (savedBrightness > 0) {
            LogUtils.debug("Resume ScreenBrightness:" + savedBrightness);
            setBrightness(savedBrightness);
            savedBrightness = 0f;
        }
        if (autoBrightnessSaved) {
            LogUtils.debug("Resume ScreenBrightness Mode");
            setAutoBrightness(true);
            autoBrightnessSaved = false;
        }
    }
}
