package com.music.you.tube.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.music.you.tube.widget.swipelayout.SwipeLayout;

/**
 * The lock screen's swipe layout: the surface slides to the right, and only a drag that starts on
 * the bottom swipe view moves it.
 */
public class LockSwipeLayout extends SwipeLayout {

    private View bottomSwipeView;

    public LockSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragEdge = DragEdge.Left;
    }

    public void setBottomSwipeView(View view) {
        bottomSwipeView = view;
    }

    @Override
    protected boolean canDrag(MotionEvent down) {
        return isUnder(bottomSwipeView, down);
    }
}
