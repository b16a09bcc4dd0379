/*
 * Owns one overlay window through static state shared by every caller. show adds the view with
 * WindowManager and applies the current mode. setMode, setVisible and setLocation change the
 * stored mode, visibility and small-window position, then push them through update, which does
 * nothing before show has run or after remove. Mode and position survive remove, so the next show
 * reuses them. A touch on the overlay in LOCKSCREEN mode posts a BrightnessAdjustEvent.
 */
package com.music.you.tube.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.music.you.tub.R;
import com.music.you.tube.event.brightness.BrightnessAdjustEvent;
import com.music.you.tube.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The overlay window that shows the player. In SMALLWIN mode it shows only while setVisible(true)
 * and sits where setLocation put it; the other modes always show it.
 */
public class FloatViewManager {

    /**
     * Defaults to SMALLWIN; it is stored even when there is no view, so show applies it later.
     */
    private static FloatingMode mode = FloatingMode.SMALLWIN;
    /**
     * Matters only in SMALLWIN, where false hides the view.
     */
    private static boolean visible;
    /**
     * Last position from setLocation, reused whenever the mode returns to SMALLWIN.
     */
    private static int smallX;
    private static int smallY;
    private static View floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams params;

    /**
     * Adds the overlay, if the app may draw over other apps.
     */
    public static void show(Context context, View view) {
        // Without the draw-over-other-apps permission nothing is added and no view or parameters
        // are stored.
        if (!Settings.canDrawOverlays(context)) {
            LogUtils.info("FloatViewManager cannot draw overlays");
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input with the window behind; TRANSLUCENT allows a
        // transparent background.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y offsets from the top-left corner, so setLocation values
        // act as screen positions.
        params.gravity = Gravity.TOP | Gravity.START;
        floatView = view;
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mode == FloatingMode.LOCKSCREEN && event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(new BrightnessAdjustEvent());
                }
                // Returning false leaves the touch to the view's own handling.
                return false;
            }
        });
        windowManager.addView(floatView, params);
        // Applies the stored mode's size and position to the new window.
        setMode(context, mode);
    }

    public static void remove() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public static FloatingMode getMode() {
        return mode;
    }

    public static void setMode(Context context, FloatingMode floatingMode) {
        mode = floatingMode;
        if (floatView == null) {
            return;
        }
        // Example: LOCKSCREEN gives full width, the playing_video_height dimension as height, x 0
        // and y the lock-screen top margin. FULLSCREEN fills the screen at 0,0, and SMALLWIN uses
        // the saved smallX and smallY.
        int height = context.getResources().getDimensionPixelSize(R.dimen.playing_video_height);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = mode == FloatingMode.FULLSCREEN ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        params.x = mode == FloatingMode.SMALLWIN ? smallX : 0;
        params.y = mode == FloatingMode.SMALLWIN ? smallY
                : mode == FloatingMode.LOCKSCREEN ? context.getResources().getDimensionPixelSize(R.dimen.lock_screen_player_margin_top) : 0;
        update();
    }

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
        update();
    }

    /**
     * The small window's screen position.
     */
    public static void setLocation(int x, int y) {
        smallX = x;
        smallY = y;
        // The position is always saved but moves the window only in SMALLWIN; params exists only
        // once show has run.
        if (mode == FloatingMode.SMALLWIN && params != null) {
            params.x = x;
            params.y = y;
            update();
        }
    }

    private static void update() {
        if (floatView != null) {
            // The view is GONE only in SMALLWIN with visible false; LOCKSCREEN and FULLSCREEN
            // always show it.
            floatView.setVisibility(visible || mode != FloatingMode.SMALLWIN ? View.VISIBLE : View.GONE);
            windowManager.updateViewLayout(floatView, params);
        }
    }
}
