/*
 * Checks that PaletteUtils hands its callback the bitmap's dominant colour, or the given default
 * when there is none.
 */
package com.music.you.tube.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaletteUtilsTest {

    private int color;

    @Test
    public void dominantColourOrDefault() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // color is read straight after the call, so the test relies on the callback having run
        // before getPaletteColor returns.
        PaletteUtils.getPaletteColor(bitmap, Color.GRAY, c -> color = c);
        assertEquals(Color.rgb(248, 0, 0), color);
        bitmap.eraseColor(Color.TRANSPARENT);
        PaletteUtils.getPaletteColor(bitmap, Color.GRAY, c -> color = c);
        assertEquals(Color.GRAY, color);
    }
}
