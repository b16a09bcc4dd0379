/*
 * Binds SplashActivity's ivSplash field to R.id.iv_splash, failing with the field's description if
 * the view is missing, and nulls the field on unbind.
 */
package com.music.you.tube.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.music.you.tub.R;

public class SplashActivity$$ViewBinder<T extends com.music.you.tube.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
        target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
    }

    @Override
    public void unbind(T target) {
        target.ivSplash = null;
    }
}
