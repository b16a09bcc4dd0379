/*
 * Decides drags and taps during interception. A down event on any ignored view blocks dragging,
 * and otherwise the SwipeLayout rule applies. When a gesture ends in an up that the parent never
 * took over, the first registered clickable view under the finger has its listener called, and the
 * up is consumed, so the child does not receive it.
 */
package com.music.you.tube.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.music.you.tube.widget.swipelayout.SwipeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The now-playing panel's swipe layout. A touch on an ignored view never drags; a tap on a
 * clickable view runs its listener instead of the view's own click.
 */
public class PlayingSwipeLayout extends SwipeLayout {

    private final List<View> ignoredViews = new ArrayList<>();
    /**
     * LinkedHashMap keeps registration order, so where clickable views overlap, the first one
     * added wins; adding the same view again replaces its listener.
     */
    private final Map<View, OnClickListener> clickableViews = new LinkedHashMap<>();
    private boolean dragged;

    public PlayingSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void addClickableView(View view, OnClickListener listener) {
        clickableViews.put(view, listener);
    }

    @Override
    protected boolean canDrag(MotionEvent down) {
        for (View view : ignoredViews) {
            if (isUnder(view, down)) {
                return false;
            }
        }
        return super.canDrag(down);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared on each down, so every gesture starts out as a possible tap.
            dragged = false;
        }
        if (super.onInterceptTouchEvent(ev)) {
            // Once intercepted, the gesture's later events go to onTouchEvent instead, so a drag
            // never ends in a click here.
            dragged = true;
            return true;
        }
        // Only an up event from a gesture that was never intercepted counts as a tap; move events
        // pass through untouched.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {
            for (Map.Entry<View, OnClickListener> clickable : clickableViews.entrySet()) {
                if (isUnder(clickable.getKey(), ev)) {
                    clickable.getValue().onClick(clickable.getKey());
                    return true;
                }
            }
        }
        return false;
    }
}
