/*
 * Connects LockScreenActivity's view fields to the views in its layout through ButterKnife's
 * ViewBinder contract. bind does one lookup per field, in the order the fields are declared.
 * unbind clears the same nine fields afterwards, so the activity stops holding its views.
 */
package com.music.you.tube.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.music.you.tub.R;
import com.music.you.tube.widget.swipelayout.custom.LockSwipeLayout;
import com.music.you.tube.widget.time.CalendarClock;

public class LockScreenActivity$$ViewBinder<T extends com.music.you.tube.activity.LockScreenActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * source, so a layout without any of these ids stops binding at that field. castView then
     * converts the found view to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
        target.mLockSwipeLayout = finder.castView(view, R.id.swipe_layout_ls, "field 'mLockSwipeLayout'");
        view = finder.findRequiredView(source, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
        target.ivContainerBg = finder.castView(view, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
        view = finder.findRequiredView(source, R.id.ls_clock_timer, "field 'clockTimer'");
        target.clockTimer = finder.castView(view, R.id.ls_clock_timer, "field 'clockTimer'");
        view = finder.findRequiredView(source, R.id.ls_clock_date, "field 'clockDate'");
        target.clockDate = finder.castView(view, R.id.ls_clock_date, "field 'clockDate'");
        // viewCover and viewBottom are declared as plain View, so no cast is needed and the found
        // view is stored as it is.
        view = finder.findRequiredView(source, R.id.ls_fl_cd_container, "field 'viewCover'");
        target.viewCover = view;
        view = finder.findRequiredView(source, R.id.ls_iv_cd_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.ls_iv_cd_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.tv_ls_play_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_ls_play_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_ls_play_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_ls_play_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.rl_bottom_slide_container, "field 'viewBottom'");
        target.viewBottom = view;
    }

    /**
     * Nulls exactly the fields that bind filled, so a field added to bind must also be cleared
     * here.
     */
    @Override
    public void unbind(T target) {
        target.mLockSwipeLayout = null;
        target.ivContainerBg = null;
        target.clockTimer = null;
        target.clockDate = null;
        target.viewCover = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.viewBottom = null;
    }
}
