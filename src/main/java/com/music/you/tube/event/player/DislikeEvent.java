package com.music.you.tube.event.player;

/**
 * Posted when the current video is disliked; the player skips it.
 */
public class DislikeEvent {
}
