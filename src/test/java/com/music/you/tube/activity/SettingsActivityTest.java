/*
 * Checks the settings screen's path from MainActivity: the settings button starts
 * SettingsActivity, its title comes from title_settings, clicking the first preference row turns
 * the lock-screen switch on and saves it to the default preferences, and the Up item finishes the
 * activity.
 */
package com.music.you.tube.activity;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.music.you.tub.R;
import com.music.you.tube.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetEventBus();
    }

    /**
     * Opened from the main screen; the lock-screen switch is stored; up closes it.
     */
    @Test
    public void settingsFromMainStoresSwitchAndUpFinishes() {
        // Binds PlayService's binder first, so that MainActivity can be built.
        TestSupport.startPlayService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(settings.getString(R.string.title_settings), settings.getSupportActionBar().getTitle());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fl_settings);
        String key = settings.getString(R.string.preference_key_is_enable_lock_screen);
        // The lock-screen switch is expected to be row 0 of the preference list.
        fragment.getListView().performItemClick(null, 0, 0);
        assertTrue(((SwitchPreference) fragment.findPreference(key)).isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(key, false));

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }
}
