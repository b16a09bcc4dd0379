/*
 * Builds the settings screen from the preferences XML resource; PreferenceFragment keeps the
 * values in the default shared preferences.
 */
package com.music.you.tube.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.music.you.tub.R;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
