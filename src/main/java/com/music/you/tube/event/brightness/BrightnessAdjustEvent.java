package com.music.you.tube.event.brightness;

/**
 * Posted when the floating player is touched on the lock screen.
 */
public class BrightnessAdjustEvent {
}
