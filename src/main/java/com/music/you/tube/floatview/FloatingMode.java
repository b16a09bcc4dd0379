package com.music.you.tube.floatview;

/**
 * SMALLWIN: over the now-playing panel's video container. LOCKSCREEN: over the lock screen.
 * FULLSCREEN: the whole screen.
 */
public enum FloatingMode {
    SMALLWIN, LOCKSCREEN, FULLSCREEN
}
