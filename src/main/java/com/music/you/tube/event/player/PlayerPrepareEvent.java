package com.music.you.tube.event.player;

/**
 * Posted when the player starts loading a video.
 */
public class PlayerPrepareEvent {
}
