/*
 * formatTime drops fractions of a second, so 75.9 gives 1:15, and it switches from m:ss to h:mm:ss
 * at 3600 seconds.
 */
package com.music.you.tube.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServiceUtilsTest {

    @Test
    public void formatTimeMinutesThenHours() {
        assertEquals("1:15", ServiceUtils.formatTime(75.9));
        assertEquals("59:59", ServiceUtils.formatTime(3599));
        assertEquals("1:00:00", ServiceUtils.formatTime(3600));
        assertEquals("1:02:05", ServiceUtils.formatTime(3725));
    }
}
