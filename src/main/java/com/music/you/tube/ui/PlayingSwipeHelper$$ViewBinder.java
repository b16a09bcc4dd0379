/*
 * Connects each view field of a PlayingSwipeHelper to a view inside a layout, and later releases
 * those fields. bind looks up each resource id under source, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same 28 fields back to null so the
 * helper no longer holds the view tree.
 */
package com.music.you.tube.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.music.you.tub.R;

/**
 * T may be PlayingSwipeHelper or any subclass, since only the inherited package-visible fields are
 * written.
 */
public class PlayingSwipeHelper$$ViewBinder<T extends PlayingSwipeHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and its value is only meaningful between a find
        // and the cast that follows it.
        View view;
        // The description string such as "field 'viewHeaderBar'" is used only in the error message
        // when the lookup or the cast fails.
        view = finder.findRequiredView(source, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
        target.viewHeaderBar = finder.castView(view, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
        view = finder.findRequiredView(source, R.id.iv_playing_header_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_playing_header_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
        target.tvPlayListTitle = finder.castView(view, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
        view = finder.findRequiredView(source, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
        target.ivMoreMenu = finder.castView(view, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
        view = finder.findRequiredView(source, R.id.layout_playing_content, "field 'flRoot'");
        target.flRoot = finder.castView(view, R.id.layout_playing_content, "field 'flRoot'");
        view = finder.findRequiredView(source, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
        target.vgMaskBg = finder.castView(view, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
        // castView casts to the field's type, so the view under this id must be a TextView or a
        // subclass of it for tvQuality to bind.
        view = finder.findRequiredView(source, R.id.iv_player_control_quality, "field 'tvQuality'");
        target.tvQuality = finder.castView(view, R.id.iv_player_control_quality, "field 'tvQuality'");
        // The swipe layout is bound like every other view, and the helper later attaches its drag
        // listener and ignored views to it.
        view = finder.findRequiredView(source, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
        target.mPlayingSwipeLayout = finder.castView(view, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
        view = finder.findRequiredView(source, R.id.ll_header_holder, "field 'vpHeader'");
        target.vpHeader = finder.castView(view, R.id.ll_header_holder, "field 'vpHeader'");
        view = finder.findRequiredView(source, R.id.rl_playing_center, "field 'vpPlayingCenter'");
        target.vpPlayingCenter = finder.castView(view, R.id.rl_playing_center, "field 'vpPlayingCenter'");
        view = finder.findRequiredView(source, R.id.rl_playing_bottom, "field 'vpBottomControl'");
        target.vpBottomControl = finder.castView(view, R.id.rl_playing_bottom, "field 'vpBottomControl'");
        view = finder.findRequiredView(source, R.id.ll_playing_music_text, "field 'vpText'");
        target.vpText = finder.castView(view, R.id.ll_playing_music_text, "field 'vpText'");
        view = finder.findRequiredView(source, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
        target.vpSeekProgress = finder.castView(view, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
        view = finder.findRequiredView(source, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
        target.vpPlayPause = finder.castView(view, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
        // This container is the view whose screen position the helper reports while the panel is
        // dragged.
        view = finder.findRequiredView(source, R.id.fl_center_playing_container, "field 'videoViewGroup'");
        target.videoViewGroup = finder.castView(view, R.id.fl_center_playing_container, "field 'videoViewGroup'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
        target.ivShowList = finder.castView(view, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
        target.ivPlayMode = finder.castView(view, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
        target.ivUnlike = finder.castView(view, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_playing_bottom_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
        target.ivPlayNext = finder.castView(view, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
        target.ivPlayOrPause = finder.castView(view, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
        view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
        target.tvCurrentDuration = finder.castView(view, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
        view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
        target.tvTotalDuration = finder.castView(view, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
        view = finder.findRequiredView(source, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
        target.tvVideoTitle = finder.castView(view, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
        // The seek bar must be the project's BufferSeekBar type, because the target field is
        // declared with that type.
        view = finder.findRequiredView(source, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
        target.seekProgress = finder.castView(view, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
        view = finder.findRequiredView(source, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
        target.pbDuration = finder.castView(view, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
        view = finder.findRequiredView(source, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
        target.ivAddList = finder.castView(view, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
        // This is the last lookup; a layout that lacks any earlier id never gets this far.
        view = finder.findRequiredView(source, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
        target.ivAllScreen = finder.castView(view, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
    }

    @Override
    public void unbind(T target) {
        target.viewHeaderBar = null;
        target.ivBack = null;
        target.tvPlayListTitle = null;
        target.ivMoreMenu = null;
        target.flRoot = null;
        target.vgMaskBg = null;
        target.tvQuality = null;
        target.mPlayingSwipeLayout = null;
        target.vpHeader = null;
        target.vpPlayingCenter = null;
        target.vpBottomControl = null;
        target.vpText = null;
        target.vpSeekProgress = null;
        target.vpPlayPause = null;
        target.videoViewGroup = null;
        target.ivShowList = null;
        target.ivPlayMode = null;
        target.ivUnlike = null;
        target.ivLike = null;
        target.ivPlayNext = null;
        target.ivPlayOrPause = null;
        target.tvCurrentDuration = null;
        target.tvTotalDuration = null;
        target.tvVideoTitle = null;
        target.seekProgress = null;
        target.pbDuration = null;
        target.ivAddList = null;
        target.ivAllScreen = null;
    }
}
