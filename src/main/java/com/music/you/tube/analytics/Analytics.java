package com.music.you.tube.analytics;

import com.music.you.tube.util.LogUtils;

/**
 * Stand-in for the analytics service, which is not part of this project: it only writes each event
 * to the log.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        LogUtils.info("Analytics " + event);
    }

    /**
     * source is where the event came from, or a label of it.
     */
    public void logEventWithSource(String event, String source) {
        LogUtils.info("Analytics " + event + " " + source);
    }
}
