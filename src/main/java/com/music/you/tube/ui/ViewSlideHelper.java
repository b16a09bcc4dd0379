package com.music.you.tube.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a view between its initial layout (rate 0) and a final one (rate 1): size, left and top
 * margins in pixels.
 */
class ViewSlideHelper {

    private final View view;
    private int initialWidth;
    private int initialHeight;
    private int initialLeft;
    private int initialTop;
    private int finalWidth;
    private int finalHeight;
    private int finalLeft;
    private int finalTop;

    ViewSlideHelper(View view) {
        this.view = view;
    }

    /**
     * Reads the measured size and the margins; runs after a layout pass.
     */
    void saveInitialLayout() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        initialWidth = view.getWidth();
        initialHeight = view.getHeight();
        initialLeft = params.leftMargin;
        initialTop = params.topMargin;
    }

    void setFinalLayout(int width, int height, int left, int top) {
        finalWidth = width;
        finalHeight = height;
        finalLeft = left;
        finalTop = top;
    }

    void applyRate(float rate) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = Math.round(initialWidth + (finalWidth - initialWidth) * rate);
        params.height = Math.round(initialHeight + (finalHeight - initialHeight) * rate);
        params.leftMargin = Math.round(initialLeft + (finalLeft - initialLeft) * rate);
        params.topMargin = Math.round(initialTop + (finalTop - initialTop) * rate);
        view.setLayoutParams(params);
    }
}
