/*
 * ViewDragHelper drags the surface child, clamped between 0 and getDragDistance along the active
 * axis, and offset records where it stands. FrameLayout places children afresh on each layout, so
 * onLayout re-applies offset. On release the surface settles fully open or closed, with the settle
 * runnable stepping the animation once per frame. settledStatus holds the last resting state:
 * leaving it fires onStartOpen or onStartClose, and coming back to idle fires onOpen or onClose.
 * Subclasses choose where a drag may start through canDrag, and may set dragEdge in their
 * constructor.
 */
package com.music.you.tube.widget.swipelayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the bottom view first, the surface view over it. Dragging the surface away from the
 * drag edge, by up to the bottom view's size, opens the layout and shows the bottom view. In
 * LayDown mode the bottom view stays in place; in PullOut mode it comes in with the surface.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Offsets are positive only, so Left slides the surface rightwards and Top slides it
     * downwards.
     */
    public enum DragEdge {
        Left, Top
    }

    /**
     * Middle covers every offset between 0 and the drag distance.
     */
    public enum Status {
        Open, Close, Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * The surface moved; left and top are its new position.
         */
        void onUpdate(SwipeLayout layout, int surfaceLeft, int surfaceTop);

        /**
         * The finger left the surface with these velocities.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Protected so that subclass constructors can choose the edge; moveBy, the clamps and settleAt
     * all read it, so changing it affects every later move.
     */
    protected DragEdge dragEdge = DragEdge.Top;
    private ShowMode showMode = ShowMode.PullOut;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    /**
     * The surface's distance from its closed position.
     */
    private int offset;
    /**
     * The last announced state, compared in onViewDragStateChanged to tell an opening drag from a
     * closing one.
     */
    private Status settledStatus = Status.Close;
    /**
     * Decided on each ACTION_DOWN by canDrag, it gates capture, interception and touch handling
     * for the rest of that gesture.
     */
    private boolean dragAllowed;

    /**
     * continueSettling advances the animation one step and returns true while motion remains, so
     * the runnable reposts itself each frame until the surface stops.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            }
        }
    };

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface is captured, and only when the gesture's down event passed
                // canDrag.
                return child == getSurfaceView() && dragAllowed;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // For example, with a drag distance of 200, a drag to 250 is held at 200 and a
                // drag to -30 at 0; the axis not in use keeps the child's current left.
                return dragEdge == DragEdge.Left ? Math.max(0, Math.min(left, getDragDistance())) : child.getLeft();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return dragEdge == DragEdge.Top ? Math.max(0, Math.min(top, getDragDistance())) : child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range is given only on the active axis, so the helper treats drags on
                // the other axis as no drag.
                return dragEdge == DragEdge.Left ? getDragDistance() : 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return dragEdge == DragEdge.Top ? getDragDistance() : 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The surface's top or left is taken directly as the new offset, so 0 counts as
                // closed.
                onSurfaceMoved(dragEdge == DragEdge.Top ? top : left, true);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Listeners are iterated over a copy, so a listener may add another during
                // dispatch without breaking the loop.
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                float velocity = dragEdge == DragEdge.Top ? yvel : xvel;
                // Any positive velocity opens and any negative velocity closes; at zero, position
                // decides. With a distance of 200, a release at 120 opens, because 120 > 100.
                boolean open = velocity > 0 || velocity == 0 && offset > getDragDistance() / 2;
                // Passing true uses settleCapturedViewAt, which needs the view still captured, as
                // it is inside onViewReleased.
                settleAt(open ? getDragDistance() : 0, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Idle announces the resting state. Otherwise the start callbacks fire once,
                // because setting Middle stops them repeating when dragging turns into settling.
                if (state == ViewDragHelper.STATE_IDLE) {
                    dispatchSettled();
                } else if (settledStatus != Status.Middle) {
                    // Leaving Close means opening; leaving Open means closing.
                    boolean opening = settledStatus == Status.Close;
                    settledStatus = Status.Middle;
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        if (opening) {
                            listener.onStartOpen(SwipeLayout.this);
                        } else {
                            listener.onStartClose(SwipeLayout.this);
                        }
                    }
                }
            }
        });
    }

    public View getBottomView() {
        return getChildAt(0);
    }

    public View getSurfaceView() {
        return getChildAt(1);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * The bottom view's size along the drag direction.
     */
    public int getDragDistance() {
        // Uses the measured size, so it is valid only after a measure pass; a 300x120 bottom view
        // gives 120 for Top and 300 for Left.
        return dragEdge == DragEdge.Top ? getBottomView().getMeasuredHeight() : getBottomView().getMeasuredWidth();
    }

    public Status getOpenStatus() {
        // Exact equality is required, so any offset strictly between the ends reads as Middle.
        return offset == 0 ? Status.Close : offset == getDragDistance() ? Status.Open : Status.Middle;
    }

    /**
     * notify: whether the listeners hear of a move that is not smooth; a smooth one always tells them.
     */
    public void open(boolean smooth, boolean notify, DragEdge edge) {
        // This also changes the edge used by every later drag and layout.
        dragEdge = edge;
        if (smooth) {
            settleAt(getDragDistance(), false);
        } else {
            // The surface moves by the gap to fully open: from offset 40 with a distance of 120,
            // it moves 80.
            moveBy(getSurfaceView(), getDragDistance() - offset);
            // Updates offset and moves a pulled-out bottom view; without notify, no onUpdate is
            // sent.
            onSurfaceMoved(getDragDistance(), notify);
            if (notify) {
                dispatchSettled();
            }
        }
    }

    public void close() {
        // smoothSlideViewTo needs no capture, so closing works outside a gesture; this passes
        // through settleAt, whose settle callbacks reach the listeners as well.
        settleAt(0, false);
    }

    /**
     * Whether a drag may start from this down event; by default from anywhere on the surface.
     */
    protected boolean canDrag(MotionEvent down) {
        return isUnder(getSurfaceView(), down);
    }

    protected static boolean isUnder(View view, MotionEvent event) {
        Rect rect = new Rect();
        // A hidden view, or one with no visible part, never matches; the event's raw coordinates
        // are tested against the view's global visible rectangle.
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The drag decision is made only on the down event, and the rest of the gesture reuses
            // it.
            dragAllowed = canDrag(ev);
        }
        // Intercepts only when dragging is allowed and the helper reports that a drag has begun,
        // so taps still reach the children.
        return dragAllowed && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragAllowed) {
            // Returning false for a disallowed gesture means its later events are not delivered
            // here.
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parent layout puts children back at their closed spots, so shifting by offset
        // restores the dragged position; without this, a relayout mid-drag would snap the surface
        // shut.
        moveBy(getSurfaceView(), offset);
        if (showMode == ShowMode.PullOut) {
            // A pulled-out bottom view sits one drag distance behind the surface: with a distance
            // of 120, it sits at -120 when closed and at 0 when open.
            moveBy(getBottomView(), offset - getDragDistance());
        }
    }

    private void moveBy(View child, int distance) {
        if (dragEdge == DragEdge.Top) {
            child.offsetTopAndBottom(distance);
        } else {
            child.offsetLeftAndRight(distance);
        }
    }

    /**
     * The surface now stands at newOffset: a pulled-out bottom view follows it.
     */
    private void onSurfaceMoved(int newOffset, boolean notify) {
        if (showMode == ShowMode.PullOut) {
            // Moving the bottom view by the same delta as the surface keeps the two touching.
            moveBy(getBottomView(), newOffset - offset);
        }
        // offset is updated only after the delta above is computed from its old value.
        offset = newOffset;
        if (notify) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onUpdate(this, getSurfaceView().getLeft(), getSurfaceView().getTop());
            }
        }
    }

    private void settleAt(int target, boolean captured) {
        // The axis not in use keeps the surface's current coordinate, so only the drag axis
        // animates.
        int left = dragEdge == DragEdge.Left ? target : getSurfaceView().getLeft();
        int top = dragEdge == DragEdge.Top ? target : getSurfaceView().getTop();
        boolean moving = captured ? dragHelper.settleCapturedViewAt(left, top)
                : dragHelper.smoothSlideViewTo(getSurfaceView(), left, top);
        // The helper returns true only when motion remains, so the settle runnable is posted only
        // then.
        if (moving) {
            ViewCompat.postOnAnimation(this, settle);
        }
    }

    private void dispatchSettled() {
        // The status is recomputed from offset; Middle notifies no one.
        settledStatus = getOpenStatus();
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (settledStatus == Status.Open) {
                listener.onOpen(this);
            } else if (settledStatus == Status.Close) {
                listener.onClose(this);
            }
        }
    }
}
