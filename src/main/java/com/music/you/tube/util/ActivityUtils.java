/*
 * Gives activities one shared theme resource, applied to the activity passed in.
 */
package com.music.you.tube.util;

import android.app.Activity;

import com.music.you.tub.R;

public class ActivityUtils {

    /**
     * Must run before setContentView.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
