/*
 * Settings screen that shows SettingsFragment under a toolbar with an up button.
 */
package com.music.you.tube.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.music.you.tub.R;
import com.music.you.tube.event.SettingsEvent;
import com.music.you.tube.fragment.SettingsFragment;
import com.music.you.tube.util.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initData() {
    }

    /**
     * ActivityUtils.applyTheme is called before setContentView, so the layout is inflated after
     * it. The toolbar is installed as the support action bar before its title and up button are
     * set. replace swaps out any fragment already in fl_settings, so a recreated activity ends up
     * with one new SettingsFragment.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_settings, new SettingsFragment());
        ft.commit();
    }

    @Subscribe
    public void settingsEvent(SettingsEvent settingsEvent) {
    }
}
