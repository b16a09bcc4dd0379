/*
 * Base for screens that follow the player. onCreate puts the activity on the default EventBus and
 * onDestroy takes it off, so player events reach it only while it exists. setContentView also
 * binds the ButterKnife fields and runs initData, so a subclass's initData sees bound views and
 * runs inside that subclass's onCreate, at the setContentView call. Each player event type has its
 * own @Subscribe method, delivered on the main thread, which forwards to an empty hook that a
 * subclass may override.
 */
package com.music.you.tube.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.music.you.tube.event.player.PlayerErrorEvent;
import com.music.you.tube.event.player.PlayerPrepareEvent;
import com.music.you.tube.event.player.PlayerProgressEvent;
import com.music.you.tube.event.player.PlayerStopEvent;
import com.music.you.tube.event.player.VideoChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds the screen's views on setContentView, keeps the screen on EventBus while it exists and hands
 * the player events to the protected hooks on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;

    /**
     * Runs once the views are bound.
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only after inflation;
        // initData then runs with the fields already bound.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events away from a screen whose views are
        // being torn down.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus picks the overload by the posted event's class, so each event type reaches exactly
     * one of these methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(VideoChangedEvent event) {
        onVideoChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerStopEvent event) {
        onPlayerStop(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerPrepareEvent event) {
        onPlayerPrepare(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerProgressEvent event) {
        onPlayerProgress(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerErrorEvent event) {
        onPlayerError(event);
    }

    protected void onVideoChanged(VideoChangedEvent event) {
    }

    protected void onPlayerStop(PlayerStopEvent event) {
    }

    protected void onPlayerPrepare(PlayerPrepareEvent event) {
    }

    protected void onPlayerProgress(PlayerProgressEvent event) {
    }

    protected void onPlayerError(PlayerErrorEvent event) {
    }
}
