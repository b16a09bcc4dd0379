/*
 * Wraps a WebView that runs the YouTube IFrame player page and turns it into a Java player.
 * Commands go out as JavaScript strings through run(), and the page calls back through the Bridge
 * interface. Each callback is re-posted to the main thread, where it updates the cached state,
 * time, duration and quality fields and then tells the single listener. A loadVideo call made
 * before the page's onReady only records the id, and onReady loads it later. setOnPlayerListener
 * is expected before the page starts reporting, since the state, time and error callbacks call the
 * listener without a null check.
 */
package com.music.you.tube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.music.you.tube.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Plays YouTube videos through the IFrame Player API in assets/player.html. The page reports to
 * the @JavascriptInterface methods below; they are handed on on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
public class YoutubePlayerView extends WebView {

    /**
     * The IFrame API's states, and STOPED once playing was stopped here.
     */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, STOPED
    }

    public interface OnPlayerListener {
        void onStateChange(STATE state);

        void onTime(double currentTime, double duration);

        void onError(int code);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayerListener listener;
    /**
     * Set once by onReady; until then loadVideo stores the id instead of calling into the page.
     */
    private boolean ready;
    /**
     * A video asked for before the page was ready.
     */
    private String pendingVideoId;
    /**
     * Mirrors the last state the page reported, or STOPED after stop(); it is UNSTARTED until the
     * first report.
     */
    private STATE state = STATE.UNSTARTED;
    private double currentTime;
    private double duration;
    private List<String> availableQualityLevels = new ArrayList<>();
    private String playbackQuality;

    public YoutubePlayerView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Lets the page start playback through loadVideoById without a tap on the video.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes this object to the page as window.Bridge; script can reach only the
        // @JavascriptInterface methods.
        addJavascriptInterface(this, "Bridge");
        // The youtube.com base URL makes the inline HTML run as if served from that origin rather
        // than from a blank one.
        loadDataWithBaseURL("https://www.youtube.com", readPage(context), "text/html", "utf-8", null);
    }

    private static String readPage(Context context) {
        try (InputStream in = context.getAssets().open("player.html")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // Rethrown unchecked, so a missing asset makes the constructor throw.
            throw new IllegalStateException(e);
        }
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void loadVideo(String videoId) {
        // Resets the cached position at once, so progress reads 0 for the new video until the page
        // reports a time; duration keeps the old value until then.
        currentTime = 0;
        if (ready) {
            run("player.loadVideoById('" + videoId + "')");
        } else {
            // Holds at most one video: a second call before ready replaces the earlier id.
            pendingVideoId = videoId;
        }
    }

    public void play() {
        run("player.playVideo()");
    }

    public void pause() {
        run("player.pauseVideo()");
    }

    public void stop() {
        run("player.stopVideo()");
        // STOPED has no page code, so only this line sets it, and a later state report from the
        // page overwrites it.
        state = STATE.STOPED;
    }

    public void seekTo(double seconds) {
        // Example: seekTo(12.5) sends player.seekTo(12.5, true); in the IFrame API the second
        // argument lets the player fetch data that is not yet buffered.
        run("player.seekTo(" + seconds + ", true)");
    }

    public void setQuality(String quality) {
        run("player.setPlaybackQuality('" + quality + "')");
    }

    public STATE getState() {
        return state;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getDuration() {
        return duration;
    }

    public List<String> getAvailableQualityLevels() {
        return availableQualityLevels;
    }

    public String getPlaybackQuality() {
        return playbackQuality;
    }

    private void run(String script) {
        evaluateJavascript(script, null);
    }

    @JavascriptInterface
    public void onReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // ready is set before the pending id is replayed, so loadVideo takes the page
                // branch instead of storing the id again.
                ready = true;
                if (pendingVideoId != null) {
                    loadVideo(pendingVideoId);
                    pendingVideoId = null;
                }
            }
        });
    }

    /**
     * code: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
     */
    @JavascriptInterface
    public void onStateChange(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: code 1 gives values()[2] = PLAYING and -1 gives UNSTARTED, because the
                // enum lists the page codes in order starting at -1; 5 maps to CUED. Any other
                // code, such as 4, keeps the previous state but still notifies the listener.
                state = code == 5 ? STATE.CUED : code >= -1 && code <= 3 ? STATE.values()[code + 1] : state;
                LogUtils.debug("YoutubePlayerView state " + state);
                listener.onStateChange(state);
            }
        });
    }

    @JavascriptInterface
    public void onTime(final double current, final double total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cached time and duration change before the listener runs, so getters called
                // from the listener see the new values.
                currentTime = current;
                duration = total;
                listener.onTime(current, total);
            }
        });
    }

    /**
     * levels: the available quality levels, comma separated.
     */
    @JavascriptInterface
    public void onQuality(final String levels, final String quality) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: "small,medium" becomes [small, medium], and an empty string yields one
                // empty entry. A fresh list replaces the old one rather than changing it.
                availableQualityLevels = new ArrayList<>(Arrays.asList(levels.split(",")));
                playbackQuality = quality;
            }
        });
    }

    @JavascriptInterface
    public void onError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The code is passed on unchanged, and no cached field is updated.
                listener.onError(code);
            }
        });
    }
}
