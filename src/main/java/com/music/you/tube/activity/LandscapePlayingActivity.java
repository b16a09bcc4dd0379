package com.music.you.tube.activity;

import com.music.you.tube.floatview.FloatViewManager;
import com.music.you.tube.floatview.FloatingMode;

/**
 * Shows the floating player full screen, in landscape, while it is in front; then puts the player
 * back in the mode it had.
 */
public class LandscapePlayingActivity extends BaseActivity {

    private FloatingMode previousMode;

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        previousMode = FloatViewManager.getMode();
        FloatViewManager.setMode(this, FloatingMode.FULLSCREEN);
    }

    @Override
    protected void onPause() {
        FloatViewManager.setMode(this, previousMode);
        super.onPause();
    }
}
