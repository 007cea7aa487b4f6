/*
 * Attaches LocalRecordFragment's views and click handlers to its inflated layout. The constructor
 * first lets the base binding handle the inherited fields, then resolves each required id, checks
 * its type and stores it in the target. It also wraps the mute, fullscreen and back buttons in
 * DebouncingOnClickListener instances that call the fragment's matching methods. unbind undoes
 * this, leaving the target's bound fields null.
 */
package com.zendanor.video.device.videotype;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;

public class LocalRecordFragment_ViewBinding<T extends LocalRecordFragment> extends BaseVideoFragment_ViewBinding<T> {
    /**
     * These three views are kept only so that unbind can remove their listeners, each of which
     * holds a reference to the target.
     */
    private View muteButtonView;
    private View fullscreenButtonView;
    private View landBackButtonView;

    @UiThread
    public LocalRecordFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup throws when the id is missing or of another type, and the quoted text names
        // the field in that error.
        target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
        target.videoPlayerPluginLayout = Utils.findRequiredViewAsType(source, R.id.video_player_plugin, "field 'videoPlayerPluginLayout'", RelativeLayout.class);
        target.rlVideoTop = Utils.findRequiredView(source, R.id.rl_video_top, "field 'rlVideoTop'");
        target.rlVideoBottom1 = Utils.findRequiredView(source, R.id.vertical_cmd_rl, "field 'rlVideoBottom1'");
        target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
        View view;
        // One lookup of btn_mute serves both as the ivMuteBtn field and as the click source;
        // castView checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'ivMuteBtn' and method 'onClickMute'");
        target.ivMuteBtn = Utils.castView(view, R.id.btn_mute, "field 'ivMuteBtn'", ImageView.class);
        muteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMute();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onClickFullScreen'");
        fullscreenButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_land_back, "method 'onClickBack'");
        landBackButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is held in a local before super.unbind, so the nulling below still reaches
        // the same fragment.
        final T target = this.target;
        super.unbind();

        target.sPlayer = null;
        target.videoPlayerPluginLayout = null;
        target.rlVideoTop = null;
        target.rlVideoBottom1 = null;
        target.rlLandTitleBar = null;
        target.ivMuteBtn = null;

        // Removing each listener drops its reference to the fragment, so these views no longer
        // keep the fragment reachable.
        muteButtonView.setOnClickListener(null);
        muteButtonView = null;
        fullscreenButtonView.setOnClickListener(null);
        fullscreenButtonView = null;
        landBackButtonView.setOnClickListener(null);
        landBackButtonView = null;
    }
}
