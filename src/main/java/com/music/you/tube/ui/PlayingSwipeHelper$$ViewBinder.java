package com.music.you.tube.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.music.you.tub.R;
import com.music.you.tube.widget.seekbar.BufferSeekBar;
import com.music.you.tube.widget.swipelayout.custom.PlayingSwipeLayout;

/**
 * Fills every view field of PlayingSwipeHelper by id. The fields are assigned directly from this
 * class, so they must stay non-private and live in the same package.
 */
public class PlayingSwipeHelper$$ViewBinder<T extends PlayingSwipeHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local is reused for every lookup. Each castView checks the found view against the
        // field's type, and the message names the field on failure.
        view = (View) finder.findRequiredView(source, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
        target.viewHeaderBar = (ViewGroup) finder.castView(view, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_header_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_playing_header_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
        target.tvPlayListTitle = (TextView) finder.castView(view, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
        target.ivMoreMenu = (ImageView) finder.castView(view, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
        view = (View) finder.findRequiredView(source, R.id.layout_playing_content, "field 'flRoot'");
        target.flRoot = (ViewGroup) finder.castView(view, R.id.layout_playing_content, "field 'flRoot'");
        view = (View) finder.findRequiredView(source, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
        target.vgMaskBg = (ViewGroup) finder.castView(view, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
        view = (View) finder.findRequiredView(source, R.id.iv_player_control_quality, "field 'tvQuality'");
        target.tvQuality = (TextView) finder.castView(view, R.id.iv_player_control_quality, "field 'tvQuality'");
        // The swipe layout is bound like any other view; bindView relies on it right after binding
        // to register listeners.
        view = (View) finder.findRequiredView(source, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
        target.mPlayingSwipeLayout = (PlayingSwipeLayout) finder.castView(view, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
        view = (View) finder.findRequiredView(source, R.id.ll_header_holder, "field 'vpHeader'");
        target.vpHeader = (ViewGroup) finder.castView(view, R.id.ll_header_holder, "field 'vpHeader'");
        view = (View) finder.findRequiredView(source, R.id.rl_playing_center, "field 'vpPlayingCenter'");
        target.vpPlayingCenter = (ViewGroup) finder.castView(view, R.id.rl_playing_center, "field 'vpPlayingCenter'");
        view = (View) finder.findRequiredView(source, R.id.rl_playing_bottom, "field 'vpBottomControl'");
        target.vpBottomControl = (ViewGroup) finder.castView(view, R.id.rl_playing_bottom, "field 'vpBottomControl'");
        view = (View) finder.findRequiredView(source, R.id.ll_playing_music_text, "field 'vpText'");
        target.vpText = (ViewGroup) finder.castView(view, R.id.ll_playing_music_text, "field 'vpText'");
        view = (View) finder.findRequiredView(source, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
        target.vpSeekProgress = (ViewGroup) finder.castView(view, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
        view = (View) finder.findRequiredView(source, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
        target.vpPlayPause = (ViewGroup) finder.castView(view, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
        // The container whose screen position is reported to the location listener during drags.
        view = (View) finder.findRequiredView(source, R.id.fl_center_playing_container, "field 'videoViewGroup'");
        target.videoViewGroup = (ViewGroup) finder.castView(view, R.id.fl_center_playing_container, "field 'videoViewGroup'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
        target.ivShowList = (ImageView) finder.castView(view, R.id.iv_playing_bottom_show_list, "field 'ivShowList'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
        target.ivPlayMode = (ImageView) finder.castView(view, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
        target.ivUnlike = (ImageView) finder.castView(view, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_like, "field 'ivLike'");
        target.ivLike = (ImageView) finder.castView(view, R.id.iv_playing_bottom_like, "field 'ivLike'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
        target.ivPlayNext = (ImageView) finder.castView(view, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
        target.ivPlayOrPause = (ImageView) finder.castView(view, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
        view = (View) finder.findRequiredView(source, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
        target.tvCurrentDuration = (TextView) finder.castView(view, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
        view = (View) finder.findRequiredView(source, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
        target.tvTotalDuration = (TextView) finder.castView(view, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
        view = (View) finder.findRequiredView(source, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
        target.tvVideoTitle = (TextView) finder.castView(view, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
        view = (View) finder.findRequiredView(source, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
        target.seekProgress = (BufferSeekBar) finder.castView(view, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
        view = (View) finder.findRequiredView(source, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
        target.pbDuration = (ProgressBar) finder.castView(view, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
        target.ivAddList = (ImageView) finder.castView(view, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
        view = (View) finder.findRequiredView(source, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
        target.ivAllScreen = (ImageView) finder.castView(view, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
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
