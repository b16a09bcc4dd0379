/*
 * Hands out one handler for the main thread and one for a background thread that is created on
 * first use.
 */
package com.music.you.tube.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Handler workHandler;

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * One background thread runs all work posted here, in order.
     */
    public static synchronized Handler getWorkHandler() {
        // synchronized makes the null check and the creation one step, so callers racing on first
        // use share a single thread.
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
