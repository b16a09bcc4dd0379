/*
 * Binds SettingsActivity's toolbar field to the R.id.toolbar view, failing with the field's
 * description if the layout lacks that id, and clears the field on unbind.
 */
package com.music.you.tube.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.music.you.tub.R;

public class SettingsActivity$$ViewBinder<T extends com.music.you.tube.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
    }
}
