/*
 * Keeps the playlist, current index and playing flag in static fields, so other code reads them
 * through the static getters without binding, while the instance drives one player view created in
 * onCreate. play sets the index and posts VideoChangedEvent, then reload posts PlayerPrepareEvent
 * and loads the video by id. The player reports back through onStateChange, onTime and onError,
 * which become progress, stop and error events, and an ENDED state advances according to the
 * stored play mode. Bus registration in onCreate and unregistration in onDestroy bracket the
 * subscriber methods, and onDestroy also resets the static state.
 */
package com.music.you.tube.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.music.you.tube.YoutubePlayerView;
import com.music.you.tube.event.SettingsEvent;
import com.music.you.tube.event.player.DislikeEvent;
import com.music.you.tube.event.player.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayerErrorEvent;
import com.music.you.tube.event.player.PlayerPrepareEvent;
import com.music.you.tube.event.player.PlayerProgressEvent;
import com.music.you.tube.event.player.PlayerStopEvent;
import com.music.you.tube.event.player.PlaylistChangedEvent;
import com.music.you.tube.event.player.VideoChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.util.PlayModeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the current playlist in one YoutubePlayerView, shown in the floating window, and posts the
 * player events. A playlist enters through PlaylistChangedEvent.
 */
public class PlayService extends Service implements YoutubePlayerView.OnPlayerListener {

    /**
     * The same list object that getCurrentPlaylist hands out, so callers see every change in
     * place.
     */
    private static final List<YouTubeVideo> playlist = new ArrayList<>();
    /**
     * -1 means no video is chosen; it is -1 at start and again after onDestroy.
     */
    private static int currentIndex = -1;
    /**
     * Written only in onStateChange and true only in the PLAYING state; the screen-off receiver in
     * ServiceUtils reads it to decide whether to open the lock screen.
     */
    private static boolean playing;

    /**
     * onBind returns this, and bound clients reach the instance through getService.
     */
    private final PlayBinder binder = new PlayBinder();
    private final Random random = new Random();
    private YoutubePlayerView player;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public static List<YouTubeVideo> getCurrentPlaylist() {
        return playlist;
    }

    /**
     * Null before a playlist was played.
     */
    public static YouTubeVideo getCurrentVideo() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    public static boolean isPlaying() {
        return playing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new YoutubePlayerView(this);
        player.setOnPlayerListener(this);
        FloatViewManager.show(this, player);
        // Registered last, so any handler that reaches play or reload finds the player already
        // created.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // is not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no event handler runs against the player after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        FloatViewManager.remove();
        player.destroy();
        // The static fields outlive the instance, so they are reset here; otherwise the static
        // getters would keep reporting the old playlist, index and playing flag.
        playlist.clear();
        currentIndex = -1;
        playing = false;
        super.onDestroy();
    }

    public List<YouTubeVideo> getPlaylistVideos() {
        return getCurrentPlaylist();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public YoutubePlayerView getPlayer() {
        return player;
    }

    public void play(int index) {
        currentIndex = index;
        // VideoChangedEvent goes out before loading, so listeners show the new video before the
        // PlayerPrepareEvent that reload posts.
        EventBus.getDefault().post(new VideoChangedEvent(getCurrentVideo()));
        reload();
    }

    /**
     * Loads the current video again.
     */
    public void reload() {
        EventBus.getDefault().post(new PlayerPrepareEvent());
        player.loadVideo(getCurrentVideo().getId());
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.play();
    }

    public void seekTo(double seconds) {
        player.seekTo(seconds);
    }

    public YoutubePlayerView.STATE getState() {
        return player.getState();
    }

    public double getCurrentTime() {
        return player.getCurrentTime();
    }

    public double getDuration() {
        return player.getDuration();
    }

    public void setQuality(String quality) {
        player.setQuality(quality);
        // The level is also stored, so getQuality returns it later.
        PlayModeUtils.setQuality(quality);
    }

    /**
     * loop -> random -> single -> list -> loop.
     */
    public void switchPlayMode() {
        // Steps through modes 0 to 3 and wraps: from list mode 3, (3 + 1) % 4 = 0 gives loop.
        // SettingsEvent tells subscribers that the mode changed.
        PlayModeUtils.setPlayMode((PlayModeUtils.getPlayMode() + 1) % 4);
        EventBus.getDefault().post(new SettingsEvent());
    }

    /**
     * Random picks another index; the other modes take the following one, loop and single wrapping
     * round, list stopping after the last.
     */
    public void playNext() {
        int playMode = PlayModeUtils.getPlayMode();
        int size = playlist.size();
        if (playMode == 1) {
            // The random step is 1 to size-1 places ahead, so it never lands on the current index:
            // with size 4 and index 2, nextInt(3) gives 0, 1 or 2, and the result is 3, 0 or 1. A
            // one-item list replays its only video.
            play(size > 1 ? (currentIndex + 1 + random.nextInt(size - 1)) % size : currentIndex);
        } else if (playMode == 3 && currentIndex + 1 >= size) {
            player.stop();
            onStateChange(YoutubePlayerView.STATE.STOPED);
        } else {
            // Loop and single both wrap: with size 5 and index 4, (4 + 1) % 5 = 0 goes back to the
            // first video.
            play((currentIndex + 1) % size);
        }
    }

    @Override
    public void onStateChange(YoutubePlayerView.STATE state) {
        // For example, PAUSED sets the flag to false and PLAYING sets it to true.
        playing = state == YoutubePlayerView.STATE.PLAYING;
        if (state == YoutubePlayerView.STATE.ENDED || state == YoutubePlayerView.STATE.STOPED) {
            EventBus.getDefault().post(new PlayerStopEvent(state));
        } else {
            // Every state other than ended or stopped posts progress, with the time and duration
            // read from the player at that moment.
            EventBus.getDefault().post(new PlayerProgressEvent(state, getCurrentTime(), getDuration()));
        }
        if (state == YoutubePlayerView.STATE.ENDED) {
            // Single mode replays the same index only when a video ends; a dislike calls playNext
            // directly and so moves on even in single mode.
            if (PlayModeUtils.getPlayMode() == 2) {
                play(currentIndex);
            } else {
                playNext();
            }
        }
    }

    @Override
    public void onTime(double currentTime, double duration) {
        // A null state marks a time-only update, unlike the progress events from onStateChange,
        // which carry the state.
        EventBus.getDefault().post(new PlayerProgressEvent(null, currentTime, duration));
    }

    @Override
    public void onError(int code) {
        EventBus.getDefault().post(new PlayerErrorEvent(code));
    }

    /**
     * Plays the video after the current one when the current one is in the new list, else its
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistChanged(PlaylistChangedEvent event) {
        // The copy is taken before clear, so an event that carries this same static list does not
        // empty its own source.
        List<YouTubeVideo> videos = new ArrayList<>(event.getPlaylist());
        // indexOf gives -1 when the current video is null or absent, so next is 0, the first
        // video. If the current video stands at index 2, index 3 plays next.
        int next = videos.indexOf(getCurrentVideo()) + 1;
        playlist.clear();
        playlist.addAll(videos);
        // The modulo wraps the end round: when the current video is last of 4, next is 4, and 4 %
        // 4 plays index 0.
        play(next % playlist.size());
    }

    /**
     * Runs before the screens' subscribers, so they read the new flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onFavoriteChanged(FavoriteChangedEvent event) {
        // Sets the flag on the video object that the event carries.
        event.getVideo().setFavorite(event.isFavorite());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislike(DislikeEvent event) {
        playNext();
    }
}
