/*
 * Reads and writes the player settings in the app's default SharedPreferences: play mode, quality,
 * and the lock-screen dialog flag. Writes use apply(), so a new value is visible at once and
 * reaches disk in the background. SettingsUtils writes its flags through getPreferences, so its
 * keys share this same store.
 */
package com.music.you.tube.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.music.you.tube.App;

/**
 * The player's stored settings. Play modes: 0 loop, 1 random, 2 single, 3 list.
 */
public class PlayModeUtils {

    private static final String KEY_LOCK_SCREEN_DIALOG_SHOWN = "lock_screen_dialog_shown";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_QUALITY = "quality";

    /**
     * Package-private, so SettingsUtils in the same package writes to the same preferences.
     */
    static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Whether the lock screen's enable dialog was shown.
     */
    public static boolean isLockScreenDialogShown(boolean defaultValue) {
        return getPreferences().getBoolean(KEY_LOCK_SCREEN_DIALOG_SHOWN, defaultValue);
    }

    public static void setLockScreenDialogShown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_LOCK_SCREEN_DIALOG_SHOWN, shown).apply();
    }

    public static int getPlayMode() {
        // A mode that was never stored reads as 0, which is loop.
        return getPreferences().getInt(KEY_PLAY_MODE, 0);
    }

    public static void setPlayMode(int playMode) {
        // No range check is made here; switchPlayMode keeps the value within 0 to 3 with its
        // modulo.
        getPreferences().edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }

    /**
     * A YouTube quality level; "default" lets the player choose.
     */
    public static String getQuality() {
        return getPreferences().getString(KEY_QUALITY, "default");
    }

    public static void setQuality(String quality) {
        getPreferences().edit().putString(KEY_QUALITY, quality).apply();
    }
}
