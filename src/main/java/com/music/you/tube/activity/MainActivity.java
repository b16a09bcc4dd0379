/*
 * Main screen that ties the now-playing panel to PlayService. onCreate builds the
 * PlayingSwipeHelper from the service's static current video, binds the views and then binds to
 * the service. Once connected, the service is handed to the helper and is used for list clicks.
 * Player events arrive through BaseActivity's hooks, and settings and favorite events through this
 * class's own subscribers; each one redraws part of the panel.
 */
package com.music.you.tube.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.you.tub.R;
import com.music.you.tube.event.SettingsEvent;
import com.music.you.tube.event.player.FavoriteChangedEvent;
import com.music.you.tube.event.player.PlayerPrepareEvent;
import com.music.you.tube.event.player.PlayerProgressEvent;
import com.music.you.tube.event.player.PlayerStopEvent;
import com.music.you.tube.event.player.VideoChangedEvent;
import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.ui.PlayingSwipeHelper;
import com.music.you.tube.YoutubePlayerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the playing list and a way to the settings under the now-playing panel, which
 * follows PlayService's events.
 */
public class MainActivity extends BaseActivity {

    private PlayingSwipeHelper playingHelper;
    /**
     * Null until onServiceConnected; progress updates are skipped while it is null.
     */
    private PlayService playService;
    private ListView lvPlayingList;

    private ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = ((PlayService.PlayBinder) service).getService();
            playingHelper.setPlayService(playService);
            // The like state is refreshed only when a video is already current at connect time.
            if (PlayService.getCurrentVideo() != null) {
                playingHelper.refreshLikeState();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 1 for the radio: no list, no play modes, thumbs down.
     */
    private static int getMode(YouTubeVideo video) {
        // Example: a video whose source page is RADIO gives 1; any other page, a null page or a
        // null video gives 0.
        return video != null && "RADIO".equals(video.getSourcePage()) ? 1 : 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through BaseActivity this also binds the views and calls initData, which is empty here.
        setContentView(R.layout.activity_main);
        lvPlayingList = findViewById(R.id.lv_main_playing_list);
        lvPlayingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into the service's playlist, matching the
                // list that openPlayingList shows.
                playService.play(position);
            }
        });
        findViewById(R.id.btn_main_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        YouTubeVideo video = PlayService.getCurrentVideo();
        // Starts from the static current video, so the panel can show it before the service is
        // bound.
        playingHelper = new PlayingSwipeHelper(this, video, getMode(video));
        playingHelper.bindView(findViewById(R.id.fl_main_playing_panel));
        playingHelper.updatePlayModeIcon();
        playingHelper.setOnLocationChangeListener(new PlayingSwipeHelper.OnLocationChangeListener() {
            @Override
            public void onLocationChanged(int x, int y, float rate) {
                // Moves the small floating window along with the panel; rate is not used.
                FloatViewManager.setLocation(x, y);
            }
        });
        // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
        // onDestroy unbinds it.
        bindService(new Intent(this, PlayService.class), playConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(playConnection);
        super.onDestroy();
    }

    /**
     * Shows the current playlist; picking a row plays it.
     */
    public void openPlayingList() {
        // Each row shows the item's toString, which for YouTubeVideo is its title.
        lvPlayingList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                PlayService.getCurrentPlaylist()));
    }

    @Override
    protected void onVideoChanged(VideoChangedEvent event) {
        // The mode is recomputed for each video, so switching to or from a radio video changes the
        // panel.
        playingHelper.setCurrentVideo(event.getVideo(), getMode(event.getVideo()));
    }

    @Override
    protected void onPlayerPrepare(PlayerPrepareEvent event) {
        // A new load resets progress and shows loading; onPlayerStop turns loading off again.
        playingHelper.onLoadingStart();
        playingHelper.resetProgress();
        playingHelper.onLoadingStatusChange(true);
    }

    @Override
    protected void onPlayerProgress(PlayerProgressEvent event) {
        if (event.getState() == YoutubePlayerView.STATE.PLAYING) {
            playingHelper.onPlaying();
        } else if (event.getState() == YoutubePlayerView.STATE.PAUSED) {
            playingHelper.onPaused();
        } else if (event.getState() == YoutubePlayerView.STATE.BUFFERING) {
            playingHelper.onBuffering();
        } else if (event.getState() == YoutubePlayerView.STATE.CUED) {
            playingHelper.onCued();
        } else if (event.getState() == null && playService != null) {
            playingHelper.updateProgress(event.getPosition());
        }
    }

    @Override
    protected void onPlayerStop(PlayerStopEvent event) {
        if (event.getState() == YoutubePlayerView.STATE.ENDED) {
            playingHelper.onEnded();
        } else {
            // Any stop other than ENDED, such as STOPED, takes the stopped path.
            playingHelper.onStopped();
        }
        playingHelper.onLoadingStatusChange(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayModeChanged(SettingsEvent event) {
        // Any SettingsEvent redraws the play-mode icon, whichever setting changed.
        playingHelper.updatePlayModeIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteChanged(FavoriteChangedEvent event) {
        // Neither the event's video nor its flag is read; the helper reloads the like state
        // itself.
        playingHelper.refreshLikeState();
    }
}
