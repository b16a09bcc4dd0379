package com.music.you.tube.util;

import android.preference.PreferenceManager;

import com.music.you.tub.R;
import com.music.you.tube.App;

/**
 * Start-up work that the splash screen defers until after its onCreate.
 */
public class AppInit {

    public static void init() {
        PreferenceManager.setDefaultValues(App.getContext(), R.xml.preferences, false);
    }
}
