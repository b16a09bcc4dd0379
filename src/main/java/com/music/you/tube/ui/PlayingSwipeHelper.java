/*
 * Drives the now-playing panel that sits inside a PlayingSwipeLayout. It turns the layout's drag
 * offset into a header fade or a 0–1 swipe rate, moves three view groups through ViewSlideHelpers,
 * and reports the video container's screen position to a listener. It mirrors PlayService state in
 * the controls (play/pause selection, buffering, progress, favorite) and forwards clicks to the
 * service, to EventBus events and to Analytics. It also tints the background with a palette colour
 * taken from the thumbnail. The expected order of calls is: construct on the UI thread,
 * setPlayService, bindView once with the layout root, then setCurrentVideo for each track; the
 * first global layout measures the views and opens the panel.
 */
package com.music.you.tube.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.music.you.tub.R;
import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.activity.LandscapePlayingActivity;
import com.music.you.tube.activity.MainActivity;
import com.music.you.tube.analytics.Analytics;
import com.music.you.tube.bean.PlaylistMenuItem;
import com.music.you.tube.event.artist.ArtistClickEvent;
import com.music.you.tube.event.playlist.AddToPlaylistEvent;
import com.music.you.tube.event.player.DislikeEvent;
import com.music.you.tube.event.player.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlaylistChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.net.callback.RequestCallback;
import com.music.you.tube.net.request.ArtistRequest;
import com.music.you.tube.net.model.Artist;
import com.music.you.tube.net.result.ArtistResult;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.ChooserDialog;
import com.music.you.tube.util.LogUtils;
import com.music.you.tube.util.PaletteUtils;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.util.QualityUtils;
import com.music.you.tube.util.ServiceUtils;
import com.music.you.tube.util.SettingsUtils;
import com.music.you.tube.util.ThreadUtils;
import com.music.you.tube.widget.seekbar.BufferSeekBar;
import com.music.you.tube.widget.swipelayout.SwipeLayout;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingSwipeHelper implements View.OnClickListener {

    @Bind(R.id.swipe_layout_play)
    PlayingSwipeLayout mPlayingSwipeLayout;

    @Bind(R.id.ll_playing_header_bar)
    ViewGroup viewHeaderBar;

    @Bind(R.id.ll_header_holder)
    ViewGroup vpHeader;

    @Bind(R.id.ll_playing_seek_progress)
    ViewGroup vpSeekProgress;

    @Bind(R.id.rl_playing_center)
    ViewGroup vpPlayingCenter;

    @Bind(R.id.fl_playing_play_pause)
    ViewGroup vpPlayPause;

    @Bind(R.id.rl_playing_bottom)
    ViewGroup vpBottomControl;

    @Bind(R.id.ll_playing_music_text)
    ViewGroup vpText;

    /**
     * After each rate change, this container's on-screen position is read and passed to the
     * OnLocationChangeListener.
     */
    @Bind(R.id.fl_center_playing_container)
    ViewGroup videoViewGroup;

    @Bind(R.id.layout_playing_content)
    ViewGroup flRoot;

    /**
     * Its alpha is 1 minus the swipe rate, so it is fully opaque when the rate is 0 and fully
     * transparent when the rate is 1.
     */
    @Bind(R.id.fl_playing_bg_filter)
    ViewGroup vgMaskBg;

    /**
     * setBuffer on this bar switches its buffering display, and setBufferingState is the only
     * place that calls it.
     */
    @Bind(R.id.seekbar_control_seek_progress)
    BufferSeekBar seekProgress;

    @Bind(R.id.iv_playing_header_back)
    ImageView ivBack;

    @Bind(R.id.iv_playing_header_more)
    ImageView ivMoreMenu;

    @Bind(R.id.iv_playing_bottom_show_list)
    ImageView ivShowList;

    @Bind(R.id.iv_playing_bottom_change_mode)
    ImageView ivPlayMode;

    @Bind(R.id.iv_playing_bottom_unlike)
    ImageView ivUnlike;

    @Bind(R.id.iv_playing_bottom_like)
    ImageView ivLike;

    @Bind(R.id.iv_playing_bottom_next)
    ImageView ivPlayNext;

    @Bind(R.id.iv_playing_bottom_play)
    ImageView ivPlayOrPause;

    @Bind(R.id.iv_playing_bottom_add_playlist)
    ImageView ivAddList;

    @Bind(R.id.tv_playing_bottom_control_current_duration)
    TextView tvCurrentDuration;

    @Bind(R.id.tv_playing_bottom_control_total_duration)
    TextView tvTotalDuration;

    @Bind(R.id.tv_playing_music_title)
    TextView tvVideoTitle;

    @Bind(R.id.pb_playing_control_duration_progress)
    ProgressBar pbDuration;

    @Bind(R.id.tv_playing_container_header_title)
    TextView tvPlayListTitle;

    @Bind(R.id.iv_playing_all_screen)
    ImageView ivAllScreen;

    /**
     * This view is not handled by onClick; setupQualityButton gives it its own listener and
     * dialog.
     */
    @Bind(R.id.iv_player_control_quality)
    TextView tvQuality;

    /**
     * Set in bindView to the content root; setVisible toggles this view between VISIBLE and
     * INVISIBLE.
     */
    ViewGroup rootView;

    /**
     * Read from the default display in initViews; the width sets the play/pause margins from the
     * right edge.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Zero until layoutAfterMeasure measures the header bar after the first layout pass; both
     * drag-ratio formulas divide by it.
     */
    private int headerBarHeight;

    private Activity activity;

    /**
     * Last value passed to onLoadingStatusChange; resetLayoutState uses it to decide whether the
     * floating view is shown.
     */
    private boolean loading = false;

    /**
     * defaultBgColor is the fallback from resources, and bgColor is the colour currently painted
     * on flRoot and the header bar.
     */
    private int defaultBgColor;
    private int bgColor;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the constructor must run on
     * the UI thread for posted view updates to be valid.
     */
    private Handler uiHandler;
    private YouTubeVideo video;

    /**
     * Last progress given to updateVideoLocation, always in 0..1 after clamping, and 0 after a
     * reset or close.
     */
    private float swipeRate;

    /**
     * Created in initViews, given their initial layout in layoutAfterMeasure and their end layout
     * in applyFinalLayoutSizes; applyRate interpolates between the two.
     */
    private ViewSlideHelper centerHelper;
    private ViewSlideHelper playPauseHelper;
    private ViewSlideHelper musicTextHelper;

    private PlayService playService;

    /**
     * Only the values 0 and 1 have branches; any other value leaves the mode buttons untouched and
     * makes the next button log analytics without playing anything.
     */
    private int mode = 0;

    /**
     * A value of 0 means the drag distance has not been read yet, and onDragOffset reads it lazily
     * in that case.
     */
    private int maxDragDistance = 0;

    /**
     * Written from request-callback threads and from the UI handler, and read by showMoreMenu on
     * the UI thread, hence volatile.
     */
    private volatile List<Artist> artists;

    private OnLocationChangeListener locationListener;

    private WindowManager windowManager;

    /**
     * Reused buffer for getLocationOnScreen, holding x at index 0 and y at index 1.
     */
    private int[] videoLocation = new int[2];

    /**
     * Only stores state; no view is touched until bindView.
     */
    public PlayingSwipeHelper(Activity activity, YouTubeVideo video, int mode) {
        this.uiHandler = new Handler();
        this.swipeRate = 0f;
        this.artists = null;
        this.activity = activity;
        this.video = video;
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Both bars take the service duration cast to int as their max, so fractions are truncated;
     * for example, a duration of 215.9 and a position of 12.7 give a max of 215 and a progress of
     * 12. Requires playService to be set.
     */
    public void updateProgress(double position) {
        seekProgress.setMax((int) playService.getDuration());
        seekProgress.setProgress((int) position);
        pbDuration.setMax((int) playService.getDuration());
        pbDuration.setProgress((int) position);

        tvTotalDuration.setText(ServiceUtils.formatTime(playService.getDuration()));
        tvCurrentDuration.setText(ServiceUtils.formatTime(position));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The order matters: fields must be bound before initViews uses them, and helpers must exist
     * before the swipe listener can fire onDragOffset.
     */
    public void bindView(View contentRoot) {
        rootView = (ViewGroup) contentRoot;

        ButterKnife.bind(this, contentRoot);

        initViews();
        bindListeners();

        setVisible(video != null);

        // These views are handed to the swipe layout as ignored views, so the controls, the
        // quality label and the fullscreen button can be touched without starting a drag.
        mPlayingSwipeLayout.addIgnoredView(vpBottomControl);
        mPlayingSwipeLayout.addIgnoredView(tvQuality);
        mPlayingSwipeLayout.addIgnoredView(ivAllScreen);
        // This handler only opens the panel when it is not already open. vpHeader also gets this
        // helper as its click listener in bindListeners, whose handler toggles between open and
        // closed.
        mPlayingSwipeLayout.addClickableView(vpHeader, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("Click Playing HeaderBar Click");
                if (mPlayingSwipeLayout.getOpenStatus() != SwipeLayout.Status.Open) {
                    expandPanel();
                }
            }
        });

        mPlayingSwipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so layoutAfterMeasure runs only once even
                // though expandPanel triggers further layouts.
                mPlayingSwipeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutAfterMeasure();
            }
        });
    }

    /**
     * The texts and buttons are refreshed first; the quality button is then disabled until
     * onPlaying re-enables it, and the artist lookup runs asynchronously for the new video.
     */
    public void setCurrentVideo(YouTubeVideo video, int mode) {
        this.video = video;
        this.mode = mode;

        updateCurrentVideo();

        disableQualityButton(tvQuality);

        setControlsEnabled(true);

        loadArtists(video);
    }

    public void setPlayService(PlayService service) {
        playService = service;
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        this.locationListener = listener;
    }

    /**
     * A null or empty title clears the label instead of leaving the previous playlist's title in
     * place.
     */
    public void setPlaylistTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvPlayListTitle.setText("");
        } else {
            tvPlayListTitle.setText(title);
        }
    }

    /**
     * The floating view is shown only while loading and when the swipe rate is exactly 0; when
     * loading ends it is always hidden.
     */
    public void onLoadingStatusChange(boolean isLoading) {
        loading = isLoading;
        LogUtils.debug("onLoadingStatusChange:isloading = " + loading + " Rate=" + swipeRate);

        if (loading) {
            if (swipeRate == 0) {
                setFloatViewVisible(true);
            }
        } else {
            setFloatViewVisible(false);
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setVideoTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvVideoTitle.setText("");
        } else {
            tvVideoTitle.setText(title);
        }
    }

    /**
     * INVISIBLE keeps the panel's layout space, unlike GONE. The visibility checks skip redundant
     * setVisibility calls.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootView.getVisibility() != View.INVISIBLE) {
                rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * In mode 0 the list button is enabled, the play-mode button is shown and unlike is hidden;
     * mode 1 does the reverse.
     */
    public void updateModeButtons() {
        if (mode == 0) {
            ivShowList.setEnabled(true);
            ivPlayMode.setVisibility(View.VISIBLE);
            ivUnlike.setVisibility(View.GONE);
        } else if (mode == 1) {
            ivShowList.setEnabled(false);
            ivPlayMode.setVisibility(View.GONE);
            ivUnlike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the enabled state of every control. The quality button is handled separately.
     */
    public void setControlsEnabled(boolean enabled) {
        setPlayPauseEnabled(enabled);
        setUnlikeEnabled(enabled);
        setLikeEnabled(enabled);
        setNextEnabled(enabled);
        setAddListEnabled(enabled);
        setAllScreenEnabled(enabled);
    }

    public void expandPanel() {
        // Opens the swipe layout from its top edge; the swipe listener's onOpen then applies a
        // rate of 1.
        mPlayingSwipeLayout.open(true, true, SwipeLayout.DragEdge.Top);
    }

    public void collapsePanel() {
        // The root is made visible before closing, so the close runs on a visible panel even if it
        // had been hidden.
        setVisible(true);
        mPlayingSwipeLayout.close();
    }

    public float getSwipeRate() {
        return swipeRate;
    }

    /**
     * Without a bound service nothing changes; otherwise buffering is cleared, the button shows
     * the playing state, and the quality button disabled in setCurrentVideo becomes clickable
     * again.
     */
    public void onPlaying() {
        if (getPlayService() != null) {
            setBufferingState(false);
            ivPlayOrPause.setSelected(true);
            SettingsUtils.setPlayStarted(true);

            enableQualityButton(tvQuality);
        }
    }

    public void onBuffering() {
        setBufferingState(true);
    }

    /**
     * The play/pause button is selected while loading, the same look used for playing, and both
     * time labels show the placeholder until updateProgress fills them.
     */
    public void onLoadingStart() {
        setBufferingState(true);
        ivPlayOrPause.setSelected(true);

        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    public void onStopped() {
        setBufferingState(false);
        ivPlayOrPause.setSelected(false);

        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    public void onEnded() {
        setBufferingState(false);
        ivPlayOrPause.setSelected(false);

        tvTotalDuration.setText("--:--");
        tvCurrentDuration.setText("--:--");
    }

    public void onPaused() {
        setBufferingState(false);
        ivPlayOrPause.setSelected(false);
    }

    public void onCued() {
        setBufferingState(false);
        ivPlayOrPause.setSelected(false);
    }

    /**
     * Setting the max to Integer.MAX_VALUE with progress 0 leaves both bars empty until
     * updateProgress sets the real duration as the max.
     */
    public void resetProgress() {
        seekProgress.setMax(Integer.MAX_VALUE);
        seekProgress.setProgress(0);
        pbDuration.setMax(Integer.MAX_VALUE);
        pbDuration.setProgress(0);

        ivPlayOrPause.setSelected(true);
    }

    /**
     * Play mode 0 shows the loop icon, 1 random, 2 single, and any other value the list icon.
     */
    public void updatePlayModeIcon() {
        int playMode = PlayModeUtils.getPlayMode();

        if (playMode == 0) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
        } else if (playMode == 1) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_random_white);
        } else if (playMode == 2) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_single_white);
        } else {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_list_white);
        }
    }

    /**
     * Handles exactly the twelve views registered in bindListeners; any other id falls through the
     * default case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_playing_header_back:
                onHeaderBackClicked();
                break;

            case R.id.iv_playing_header_more:
                showMoreMenu();
                break;

            case R.id.iv_playing_bottom_show_list:
                showPlayingList();
                break;

            case R.id.iv_playing_bottom_change_mode:
                switchPlayMode();
                break;

            case R.id.iv_playing_bottom_unlike:
                toggleDislike();
                break;

            case R.id.iv_playing_bottom_like:
                toggleFavorite();
                break;

            case R.id.iv_playing_bottom_next:
                playNextTrack();
                break;

            case R.id.iv_playing_bottom_play:
                togglePlayPause();
                break;

            case R.id.ll_header_holder:
                onHeaderClicked();
                break;

            case R.id.layout_playing_content:
                onPlayingContentClicked();
                break;

            case R.id.iv_playing_bottom_add_playlist:
                openAddToPlaylist();
                break;

            case R.id.iv_playing_all_screen:
                openFullScreen();
                break;

            default:
                break;
        }
    }

    public void refreshLikeState() {
        updateLikeState();
    }

    /**
     * Logs the fullscreen event before starting the landscape activity.
     */
    private void openFullScreen() {
        LogUtils.debug("Click All screen");
        Analytics.getInstance().logEvent("LJ_PLAYER_FULLSCREEN");

        Intent intent = new Intent(activity, LandscapePlayingActivity.class);
        activity.startActivity(intent);
    }

    private void openAddToPlaylist() {
        // The event carries the activity and the helper's video field, which is the video last
        // passed to setCurrentVideo or the constructor.
        Analytics.getInstance().logEventWithSource("LJ_GENERAL_ADDTOPL", "PLAYER_MENU");
        EventBus.getDefault().post(new AddToPlaylistEvent(activity, video));
    }

    /**
     * Tapping the content only closes the panel, and only when the swipe layout reports Open.
     */
    private void onPlayingContentClicked() {
        LogUtils.debug("Click Playing Content Layout " + mPlayingSwipeLayout.getOpenStatus());
        if (mPlayingSwipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
            collapsePanel();
        }
    }

    /**
     * Toggles the panel: it closes when open and opens otherwise.
     */
    private void onHeaderClicked() {
        LogUtils.debug("Click Playing  Header Layout " + mPlayingSwipeLayout.getOpenStatus());
        if (mPlayingSwipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    /**
     * In mode 0 the service advances the track; in mode 1 a PlaylistChangedEvent carrying the
     * current playlist is posted instead. The analytics label comes from the source page; for
     * example, "FAVORITE" is logged as "MM_FAVORITE", while "DISCOVERY_PLAYLIST_SEE_MORE" and
     * unknown pages log nothing.
     */
    private void playNextTrack() {
        if (getPlayService() != null && mode == 0) {
            getPlayService().playNext();
        } else if (getPlayService() != null && mode == 1) {
            EventBus.getDefault().post(new PlaylistChangedEvent(PlayService.getCurrentPlaylist()));
        }

        // This local shadows the field and reads the service's static current video, which can
        // differ from the video shown here.
        YouTubeVideo video = PlayService.getCurrentVideo();
        if (video != null && !TextUtils.isEmpty(video.getSourcePage())) {
            LogUtils.info("LJ_ " + video.getSourcePage());
            if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "DISCOVERY_PL");
            } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                // Not tracked for this source
            } else if (video.getSourcePage().equals("RADIO")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "RADIO");
            } else if (video.getSourcePage().equals("MM_HISTORY")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "MM_HISTORY");
            } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "MM_PL");
            } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "HISTORY_LIST");
            } else if (video.getSourcePage().equals("FAVORITE")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "MM_FAVORITE");
            } else if (video.getSourcePage().equals("SEARCH")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "SEARCH");
            } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "ARTIST_TOPTRACKS");
            } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "ARTIST_POPULAR_VIDEOS");
            } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "ARTIST_ALBUMS");
            } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                Analytics.getInstance().logEventWithSource("LJ_PLAYER_NEXT", "PLAYER");
            }
        }
    }

    /**
     * Acts on the service state. BUFFERING at a non-zero time pauses; at time 0 it reloads, since
     * playback never started. PLAYING pauses, PAUSED resumes, STOPED and CUED play the current
     * index, and any other state reloads. playService must be set.
     */
    private void togglePlayPause() {
        LogUtils.info(playService.getState() + " click");
        if (playService.getState() == YoutubePlayerView.STATE.BUFFERING) {
            if (playService.getCurrentTime() != 0.0d) {
                playService.pause();

                // The placeholder texts are queued on uiHandler, so they are applied after the
                // current click handling returns.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentDuration.setText("--:--");
                        tvTotalDuration.setText("--:--");
                    }
                });
            } else {
                playService.reload();
            }
        } else if (playService.getState() == YoutubePlayerView.STATE.PLAYING) {
            playService.pause();
        } else if (playService.getState() == YoutubePlayerView.STATE.PAUSED) {
            playService.resume();
        } else if (playService.getState() == YoutubePlayerView.STATE.STOPED) {
            playService.play(playService.getCurrentIndex());
        } else if (playService.getState() == YoutubePlayerView.STATE.CUED) {
            playService.play(playService.getCurrentIndex());
        } else {
            playService.reload();
        }
    }

    private void toggleFavorite() {
        // The video is taken from the service's playlist at the current index, not from the
        // helper's field.
        YouTubeVideo video = playService.getPlaylistVideos().get(playService.getCurrentIndex());
        if (video != null) {
            Analytics.getInstance().logEvent("LJ_PLAYER_FAVORITE");
            // The new state is the inverse of the stored favorite flag, not of the button's
            // previous selection; for example, isFavorite true leads to deselected and the
            // UNFAVORITE events.
            if (video.isFavorite()) {
                ivLike.setSelected(false);
            } else {
                ivLike.setSelected(true);
            }

            // The event carries the new state read back from the button; the analytics below use
            // the same state and the same source-page labels as playNextTrack.
            EventBus.getDefault().post(new FavoriteChangedEvent(video, ivLike.isSelected()));

            if (ivLike.isSelected()) {
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    LogUtils.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "DISCOVERY_PL");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                        // Not tracked for this source
                    } else if (video.getSourcePage().equals("RADIO")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "RADIO");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "RADIO");
                    } else if (video.getSourcePage().equals("MM_HISTORY")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "MM_HISTORY");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "MM_PL");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "MM_PL");
                    } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "HISTORY_LIST");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage().equals("FAVORITE")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "MM_FAVORITE");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage().equals("SEARCH")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "SEARCH");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "SEARCH");
                    } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "ARTIST_TOPTRACKS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "ARTIST_POPULAR_VIDEOS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "ARTIST_ALBUMS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP", "PLAYER");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_FAVORITE", "PLAYER");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    LogUtils.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "DISCOVERY_PL");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                        // Not tracked for this source
                    } else if (video.getSourcePage().equals("RADIO")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "RADIO");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "RADIO");
                    } else if (video.getSourcePage().equals("MM_HISTORY")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "MM_HISTORY");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "MM_PL");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "MM_PL");
                    } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "HISTORY_LIST");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage().equals("FAVORITE")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "MM_FAVORITE");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage().equals("SEARCH")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "SEARCH");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "SEARCH");
                    } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_TOPTRACKS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_POPULAR_VIDEOS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_ALBUMS");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                        Analytics.getInstance().logEventWithSource("LJ_PLAYER_THUMBSUP_CANCEL", "PLAYER");
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_UNFAVORITE", "PLAYER");
                    }
                }
            }
        }
    }

    /**
     * Selecting records the dislike in settings and posts a DislikeEvent; deselecting only clears
     * the button. THUMBSDOWN is logged in both cases.
     */
    private void toggleDislike() {
        if (ivUnlike.isSelected()) {
            ivUnlike.setSelected(false);
        } else {
            ivUnlike.setSelected(true);
            SettingsUtils.setDisliked(true);
            EventBus.getDefault().post(new DislikeEvent());
        }

        Analytics.getInstance().logEvent("LJ_PLAYER_THUMBSDOWN");
    }

    private void switchPlayMode() {
        // Does nothing without a bound service; the icon changes only through updatePlayModeIcon.
        if (getPlayService() != null) {
            playService.switchPlayMode();
        }
    }

    private void showPlayingList() {
        ((MainActivity) activity).openPlayingList();
        expandPanel();

        Analytics.getInstance().logEvent("LJ_PLAYER_PLAYLIST");
    }

    private void onHeaderBackClicked() {
        expandPanel();
    }

    /**
     * The menu always starts with an "Add to PlayList" item followed by the loaded artists, but
     * the dialog is shown only when at least one artist exists. With no artists the click only
     * logs the menu event.
     */
    private void showMoreMenu() {
        Analytics.getInstance().logEvent("LJ_PLAYER_MENU");

        List<Object> list = new ArrayList<>();

        PlaylistMenuItem menuItem = new PlaylistMenuItem();
        menuItem.setTitle("Add to PlayList");
        list.add(menuItem);

        if (artists != null && artists.size() > 0) {
            list.addAll(artists);
            ChooserDialog.show(activity, tvVideoTitle.getText().toString(), list, new ChooserDialog.OnChooseListener() {
                @Override
                public void onChoose(Object object) {
                    LogUtils.debug("choose " + object.toString());
                    // Choosing an artist opens the panel and posts ArtistClickEvent; any other
                    // choice, namely the playlist item, posts AddToPlaylistEvent.
                    if (object instanceof Artist) {
                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_CLICKARTIST", "PLAYER");
                        expandPanel();
                        EventBus.getDefault().post(new ArtistClickEvent((Artist) object));
                    } else {

                        Analytics.getInstance().logEventWithSource("LJ_GENERAL_ADDTOPL", "PLAYER");
                        EventBus.getDefault().post(new AddToPlaylistEvent(activity, video));
                    }

                }
            });
        }
    }

    /**
     * Used once the drag has passed the header bar. The first call after the header phase hides
     * the header and the floating view, and each call moves the three groups. The video location
     * is read after the text and centre groups have been moved.
     */
    private void applySwipeProgress(float swipeRate) {
        if (viewHeaderBar.getVisibility() != View.GONE) {
            viewHeaderBar.setVisibility(View.GONE);
            setFloatViewVisible(false);
        }
        musicTextHelper.applyRate(swipeRate);
        centerHelper.applyRate(swipeRate);
        updateVideoLocation(swipeRate);
        playPauseHelper.applyRate(swipeRate);

        // For example, a rate of 0.3 gives a mask alpha of 0.7.
        vgMaskBg.setAlpha(1 - swipeRate);

        // The seek row appears only above a rate of 0.95, and the background is repainted with
        // bgColor on each switch between shown and hidden.
        if (swipeRate > 0.95f) {
            if (vpSeekProgress.getVisibility() != View.VISIBLE) {
                vpSeekProgress.setVisibility(View.VISIBLE);
                flRoot.setBackgroundColor(bgColor);
            }
        } else {
            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                flRoot.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * The label starts from the saved quality. A selection from the dialog is applied on
     * uiHandler, setting the service quality when a service exists and always updating the label
     * text.
     */
    private void setupQualityButton(final TextView qualityView) {
        qualityView.setText(QualityUtils.getQualityText(PlayModeUtils.getQuality()));
        qualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("LJ_PLAYER_CLICKQUALITY");
                QualityUtils.showQualityDialog(activity, qualityView, QualityUtils.getQualityLevels(), new QualityUtils.OnQualitySelectedListener() {
                    @Override
                    public void onQualitySelected(final String quality, final String text) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getPlayService() != null) {
                                    getPlayService().setQuality(quality);
                                }

                                qualityView.setText(text);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The request runs on the work handler. A success is handed to the UI handler and assigned only
     * while its video is still the current one, while no-data and failure clear the list on the
     * callback's thread. video must be non-null.
     */
    private void loadArtists(final YouTubeVideo video) {
        // The request itself runs on the work handler's thread, so the UI thread is not blocked by
        // it.
        ThreadUtils.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                ArtistRequest request = new ArtistRequest();
                request.setEndpoint("artist");
                request.setParams(ArtistRequest.buildParams(video.getId()));
                request.execute(new RequestCallback<ArtistResult>() {
                    @Override
                    public void onNoData() {
                        artists = null;
                        LogUtils.info("artist no data");
                    }

                    @Override
                    public void onSuccess(final ArtistResult result) {
                        LogUtils.debug(result.getItems().toString());

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Analytics.getInstance().logEvent("LJ_PLAYER_SHOWARTISTICON");
                                // Identity comparison with the current field drops a result whose
                                // track has been replaced in the meantime.
                                if (video == PlayingSwipeHelper.this.video) {
                                    artists = result.getItems();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorText) {
                        artists = null;
                        LogUtils.info("artist failed " + errorText);
                    }
                });
            }
        });
    }

    private void updateCurrentVideo() {
        // The stored play state is reset before anything else. A null video is only logged, which
        // leaves the previous titles and buttons in place.
        SettingsUtils.resetPlayState();

        if (video == null) {
            LogUtils.info("Current YoutubeVideo is null");
        } else {
            setVisible(true);

            setPlaylistTitle(video.getPlaylistTitle());
            setVideoTitle(video.getTitle());
            updateLikeState();
            // Dislike is a per-track selection, so it is cleared for every new video while like is
            // reloaded from the service.
            ivUnlike.setSelected(false);
            updateModeButtons();
            loadThumbnailPalette();
        }
    }

    /**
     * A 300x300 Glide load is made whose result is used only through this listener. A missing URL,
     * a null resource, a load exception or a thrown exception each fall back to defaultBgColor.
     */
    private void loadThumbnailPalette() {
        if (video != null && video.getThumbnailURL() != null) {
            try {
                String url = video.getThumbnailURL();

                Glide.with(activity).load(url).listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtils.debug("Glide loadUrl onResourceReady:resource=" + resource);
                        if (resource != null) {
                            Bitmap bitmap = PaletteUtils.drawableToBitmap(resource);
                            // The palette colour, or defaultBgColor when none is found, arrives
                            // through the callback and is applied there.
                            PaletteUtils.getPaletteColor(bitmap, defaultBgColor, new PaletteUtils.OnPaletteColorListener() {
                                @Override
                                public void onGetPaletteColor(int colorInt) {
                                    LogUtils.debug("PaletteUtils onGetPaletteColor:" + colorInt);
                                    applyBgColor(colorInt);
                                }
                            });
                        } else {
                            applyBgColor(defaultBgColor);
                        }
                        // Returning false lets Glide continue its normal handling of the result.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LogUtils.debugError("Glide loadUrl onException:" + e.getMessage(), e);
                        applyBgColor(defaultBgColor);
                        return false;
                    }
                }).into(300, 300);
            } catch (Exception e) {
                LogUtils.debugError(e.getMessage(), e);
            }
        } else {
            applyBgColor(defaultBgColor);
        }
    }

    /**
     * The first call after the swipe phase shows the header again, hides the seek row and puts
     * every group back to rate 0; later calls only fade the header.
     */
    private void updateHeaderAlpha(float ratio) {
        if (viewHeaderBar.getVisibility() != View.VISIBLE) {
            viewHeaderBar.setVisibility(View.VISIBLE);

            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                flRoot.setBackgroundColor(bgColor);
            }

            resetLayoutState();
        }
        viewHeaderBar.setAlpha(1 - ratio);
    }

    private void onDragOffset(int offset) {
        // The drag distance may not have been read yet if a drag starts before the first layout
        // callback.
        if (maxDragDistance == 0) {
            readMaxDragDistance();
        }

        // Below the header bar the panel collapses; within it only the header fades
        if (offset > headerBarHeight) {
            applySwipeProgress(computeDragProgress(offset));
        } else {
            updateHeaderAlpha(computeDragRatio(offset));
        }
    }

    /**
     * Black text marks the quality button as inactive until enableQualityButton makes it white and
     * clickable again.
     */
    private void disableQualityButton(final TextView qualityView) {
        qualityView.setClickable(false);
        qualityView.setTextColor(qualityView.getResources().getColor(R.color.black));
    }

    private float computeDragProgress(int offset) {
        // For example, with a header of 100, a max drag of 1100 and an offset of 600,
        // (600-100)/(1100-100) gives 0.5.
        float ratio = (offset - headerBarHeight) * 1.0f / (maxDragDistance - headerBarHeight);
        return clampProgress(ratio);
    }

    private void updateVideoLocation(float progress) {
        // swipeRate is updated here, so every path that moves the groups also records the rate
        // that onLoadingStatusChange checks.
        swipeRate = progress;
        videoViewGroup.getLocationOnScreen(videoLocation);

        int locationX = videoLocation[0];
        int locationY = videoLocation[1];

        if (locationListener != null) {
            locationListener.onLocationChanged(locationX, locationY, progress);
        }
    }

    /**
     * Makes the quality label clickable with white text; this is called from onPlaying once
     * playback runs.
     */
    private void enableQualityButton(final TextView qualityView) {
        qualityView.setClickable(true);
        qualityView.setTextColor(qualityView.getResources().getColor(R.color.white));

        if (getPlayService() != null && getPlayService().getPlayer() != null) {
            getPlayService().getPlayer().getAvailableQualityLevels();
            getPlayService().getPlayer().getPlaybackQuality();
        }
    }

    /**
     * Limits the value to 0..1. A NaN fails both comparisons and is returned unchanged.
     */
    private float clampProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        return progress;
    }

    private void initViews() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // These are display pixel sizes read once; a later rotation does not update them.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        defaultBgColor = activity.getResources().getColor(R.color.playing_music_container_max_default_bg);
        bgColor = defaultBgColor;

        int rightPlayPause = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_play_pause_margin_right);
        // The play/pause group starts at screenWidth minus the right margin; for example, 1080
        // minus 200 gives a left margin of 880.
        int leftPlayPause = screenWidth - rightPlayPause;

        FrameLayout.LayoutParams playPauseParams = (FrameLayout.LayoutParams) vpPlayPause.getLayoutParams();
        playPauseParams.leftMargin = leftPlayPause;

        vpPlayPause.setLayoutParams(playPauseParams);

        musicTextHelper = new ViewSlideHelper(vpText);
        centerHelper = new ViewSlideHelper(vpPlayingCenter);
        playPauseHelper = new ViewSlideHelper(vpPlayPause);

        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playService.seekTo(seekBar.getProgress());
                SettingsUtils.setUserSeeked(true);
            }
        });

        // Fills the panel for the video given to the constructor, now that the views exist.
        updateCurrentVideo();
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivMoreMenu.setOnClickListener(this);
        ivShowList.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivUnlike.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        flRoot.setOnClickListener(this);
        vpHeader.setOnClickListener(this);
        ivAddList.setOnClickListener(this);
        ivAllScreen.setOnClickListener(this);

        // The panel uses the layout's LayDown show mode. onUpdate feeds surfaceTop into
        // onDragOffset, onOpen snaps to rate 1, and onClose resets to rate 0.
        mPlayingSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        mPlayingSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                LogUtils.debug("PlayingSwipeHelper onStartOpen:");
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int surfaceLeft, int surfaceTop) {
                onDragOffset(surfaceTop);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                LogUtils.debug("PlayingSwipeHelper onOpen:");
                onPanelOpened();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                LogUtils.debug("PlayingSwipeHelper onStartClose:");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                LogUtils.debug("PlayingSwipeHelper onClose:");
                resetLayoutState();
            }
        });
    }

    /**
     * This must run after measurement, because the drag distance, the header height and the
     * initial group layouts all come from measured views; the panel is opened only after the final
     * layouts are set.
     */
    private void layoutAfterMeasure() {
        readMaxDragDistance();
        measureHeaderHeight();

        musicTextHelper.saveInitialLayout();
        centerHelper.saveInitialLayout();
        playPauseHelper.saveInitialLayout();

        setupQualityButton(tvQuality);

        applyFinalLayoutSizes();

        expandPanel();
    }

    /**
     * The end-of-swipe bounds come from dimension resources. The centre group is square, and the
     * play/pause left margin is screenWidth minus its right margin.
     */
    private void applyFinalLayoutSizes() {
        int textWidth = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_music_text_final_width);
        int textHeight = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_music_text_final_height);
        int textMarginLeft = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_music_text_final_margin_left);
        int textMarginTop = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_music_text_final_margin_top);

        int centerSize = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        int centerMarginLeft = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_left);
        int centerMarginTop = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_top);

        int playPauseSize = activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_size);
        int playPauseMarginLeft = screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_right);
        int playPauseMarginTop = activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_top);

        musicTextHelper.setFinalLayout(textWidth, textHeight, textMarginLeft, textMarginTop);
        centerHelper.setFinalLayout(centerSize, centerSize, centerMarginLeft, centerMarginTop);
        playPauseHelper.setFinalLayout(playPauseSize, playPauseSize, playPauseMarginLeft, playPauseMarginTop);
    }

    private void measureHeaderHeight() {
        headerBarHeight = viewHeaderBar.getMeasuredHeight();
    }

    // The header is fully faded once the drag reaches 40% of its height
    private float computeDragRatio(int offset) {
        // For example, with a header of 100, an offset of 20 gives 20/100*2.5 = 0.5.
        float ratio = offset * 1.0f / headerBarHeight * 2.5f;
        return clampProgress(ratio);
    }

    private void readMaxDragDistance() {
        // Stored so the drag-progress formula can use it; onDragOffset calls this again only while
        // the value is still 0.
        maxDragDistance = mPlayingSwipeLayout.getDragDistance();
        LogUtils.debug("Current Max DragDistance=" + maxDragDistance);
    }

    private void setFloatViewVisible(boolean visible) {
        // The floating view is global, so this affects it outside this panel as well.
        FloatViewManager.setVisible(visible);
    }

    /**
     * Restores the rate-0 state: an opaque mask, every group at its initial layout, a location
     * report with rate 0, and the floating view shown only while loading.
     */
    private void resetLayoutState() {
        vgMaskBg.setAlpha(1f);
        setFloatViewVisible(isLoading());
        musicTextHelper.applyRate(0f);
        centerHelper.applyRate(0f);
        updateVideoLocation(0f);
        playPauseHelper.applyRate(0f);
    }

    /**
     * Snaps to the fully open state in case the last drag update stopped short of 1.
     */
    private void onPanelOpened() {
        applySwipeProgress(1.0f);
    }

    private boolean isLoading() {
        return loading;
    }

    private void updateLikeState() {
        if (getPlayService() != null) {
            // Shows the favorite flag of the service's current playlist item; without a service
            // the button keeps its previous state.
            ivLike.setSelected(playService.getPlaylistVideos().get(playService.getCurrentIndex()).isFavorite());
        }
    }

    private void applyBgColor(int targetColor) {
        // Repainting happens only when the colour changes, and both flRoot and the header bar take
        // the same colour.
        if (targetColor != bgColor) {
            bgColor = targetColor;

            flRoot.setBackgroundColor(bgColor);
            viewHeaderBar.setBackgroundColor(bgColor);
        }
    }

    private void setBufferingState(boolean isBuffering) {
        seekProgress.setBuffer(isBuffering);
    }

    /**
     * Disabling also swaps to the _unclickable selector, so the image changes along with the
     * enabled state.
     */
    private void setPlayPauseEnabled(boolean enabled) {
        ivPlayOrPause.setEnabled(enabled);

        if (enabled) {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play_unclickable);
        }
    }

    /**
     * Same pattern as play/pause: the enabled flag and the matching selector change together.
     */
    private void setUnlikeEnabled(boolean enabled) {
        ivUnlike.setEnabled(enabled);
        if (enabled) {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike);
        } else {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike_unclickable);
        }
    }

    private void setLikeEnabled(boolean enabled) {
        ivLike.setEnabled(enabled);
        if (enabled) {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like);
        } else {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like_unclickable);
        }
    }

    /**
     * The next, add-list and fullscreen buttons only change their enabled flag and keep their
     * images.
     */
    private void setNextEnabled(boolean enabled) {
        ivPlayNext.setEnabled(enabled);
    }

    private void setAddListEnabled(boolean enabled) {
        ivAddList.setEnabled(enabled);
    }

    private void setAllScreenEnabled(boolean enabled) {
        ivAllScreen.setEnabled(enabled);
    }

    /**
     * Receives the video container's on-screen x and y in pixels and the swipe rate in 0..1 on
     * each update.
     */
    public interface OnLocationChangeListener {
        void onLocationChanged(int x, int y, float rate);
    }
}
