/*
 * Thin wrappers over android.util.Log that tag every message with one fixed tag; debugError writes
 * at error level.
 */
package com.music.you.tube.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "MusicYouTube";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable throwable) {
        Log.d(TAG, msg, throwable);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debugError(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
