/*
 * Keeps three boolean flags for the current track, play started, disliked and user seeked, in the
 * store that PlayModeUtils.getPreferences returns; each setter writes through setFlag with
 * apply().
 */
package com.music.you.tube.util;

/**
 * Flags of the current track, stored beside the player's settings.
 */
public class SettingsUtils {

    private static final String KEY_PLAY_STARTED = "play_started";
    private static final String KEY_DISLIKED = "disliked";
    private static final String KEY_USER_SEEKED = "user_seeked";

    public static void setPlayStarted(boolean started) {
        setFlag(KEY_PLAY_STARTED, started);
    }

    public static void setDisliked(boolean disliked) {
        setFlag(KEY_DISLIKED, disliked);
    }

    public static void setUserSeeked(boolean seeked) {
        setFlag(KEY_USER_SEEKED, seeked);
    }

    public static void resetPlayState() {
        // The keys are removed rather than set to false, so readers get their own defaults back; a
        // single edit removes all three together.
        PlayModeUtils.getPreferences().edit().remove(KEY_PLAY_STARTED).remove(KEY_DISLIKED)
                .remove(KEY_USER_SEEKED).apply();
    }

    private static void setFlag(String key, boolean value) {
        PlayModeUtils.getPreferences().edit().putBoolean(key, value).apply();
    }
}
