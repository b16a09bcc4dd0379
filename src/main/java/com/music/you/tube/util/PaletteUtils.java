/*
 * Converts drawables to bitmaps and reads a dominant colour with the support Palette library,
 * handing the colour to a listener.
 */
package com.music.you.tube.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

public class PaletteUtils {

    public interface OnPaletteColorListener {
        void onGetPaletteColor(int color);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so max with 1 keeps the bitmap at least
        // 1x1, since createBitmap rejects sizes of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or the drawable draws at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Hands the bitmap's dominant colour to the listener, or defaultColor when the palette finds
     * none.
     */
    public static void getPaletteColor(Bitmap bitmap, int defaultColor, OnPaletteColorListener listener) {
        // generate() runs on the calling thread, so the listener is called before this method
        // returns.
        listener.onGetPaletteColor(Palette.from(bitmap).generate().getDominantColor(defaultColor));
    }
}
