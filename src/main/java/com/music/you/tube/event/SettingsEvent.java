package com.music.you.tube.event;

/**
 * Posted when a setting changes, such as the play mode.
 */
public class SettingsEvent {
}
