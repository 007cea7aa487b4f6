/*
 * Looks up CloudAndSdFragment's views in the inflated layout, stores them in the fragment's fields
 * and attaches one click listener to eleven views; unbind undoes both. The constructor lets the
 * base binding do its lookups first, then fills this class's fields, then attaches clicks, so a
 * missing or wrongly typed field view throws before any listener is set. unbind releases the field
 * references and the listeners, so the fragment keeps no views and the views no longer call into
 * it.
 */
package com.zendanor.video.device.videotype;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;

/**
 * Binds CloudAndSdFragment's views and its clicks on top of the base bindings. The findRequired
 * calls throw if an id is missing or has the wrong view type.
 */
public class CloudAndSdFragment_ViewBinding<T extends CloudAndSdFragment> extends BaseVideoFragment_ViewBinding<T> {
    /**
     * The views that got the click listener, in the order of ids, so unbind can clear exactly
     * those; btn_back is among them although it has no field of its own.
     */
    private final View[] clickViews;

    @UiThread
    public CloudAndSdFragment_ViewBinding(final T target, View source) {
        // The base binding runs first, so its fields are set before this class's lookups and any
        // failure there stops construction early.
        super(target, source);

        // Each lookup carries the field's name for its error message, so a failed lookup points at
        // the field whose id is absent or whose view has another type.
        target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.btn_fullscreen_bg, "field 'btnFullScreen'", RelativeLayout.class);
        target.btnLandRecord = Utils.findRequiredViewAsType(source, R.id.btn_land_record_bg, "field 'btnLandRecord'", RelativeLayout.class);
        target.btnLandScreenShot = Utils.findRequiredViewAsType(source, R.id.btn_land_screenshot_bg, "field 'btnLandScreenShot'", RelativeLayout.class);
        target.btnLandVoice = Utils.findRequiredViewAsType(source, R.id.btn_land_mute_bg, "field 'btnLandVoice'", RelativeLayout.class);
        target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record_bg, "field 'btnRecord'", RelativeLayout.class);
        target.btnScreenShot = Utils.findRequiredViewAsType(source, R.id.btn_screenshot_bg, "field 'btnScreenShot'", RelativeLayout.class);
        target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_mute_bg, "field 'btnVoice'", RelativeLayout.class);
        target.cloudSDVideoRl = Utils.findRequiredViewAsType(source, R.id.cloud_sd_video_rl, "field 'cloudSDVideoRl'", RelativeLayout.class);
        target.iconRecord = Utils.findRequiredViewAsType(source, R.id.icon_record, "field 'iconRecord'", ImageView.class);
        target.imgCanleMobieTip = Utils.findRequiredViewAsType(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
        target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_play, "field 'imgRecord'", ImageView.class);
        target.ivScreenShotPerview = Utils.findRequiredViewAsType(source, R.id.iv_screenshot_preview, "field 'ivScreenShotPerview'", ImageView.class);
        target.landIconRecord = Utils.findRequiredViewAsType(source, R.id.icon_land_record, "field 'landIconRecord'", ImageView.class);
        target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
        target.noCloudRl = Utils.findRequiredViewAsType(source, R.id.nocloud_rl, "field 'noCloudRl'", RelativeLayout.class);
        target.noCloudStub = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_stub, "field 'noCloudStub'", RelativeLayout.class);
        target.noRecordTip = Utils.findRequiredViewAsType(source, R.id.sd_no_record, "field 'noRecordTip'", TextView.class);
        target.noSdRl = Utils.findRequiredViewAsType(source, R.id.nosd_rl, "field 'noSdRl'", RelativeLayout.class);
        target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
        target.rlLandVideoCmd = Utils.findRequiredViewAsType(source, R.id.rl_land_video_cmd, "field 'rlLandVideoCmd'", LinearLayout.class);
        // These two are taken as plain View, so any view type with that id is accepted and no cast
        // is checked.
        target.rlVideoBottom2 = Utils.findRequiredView(source, R.id.rl_video_bottom_2, "field 'rlVideoBottom2'");
        target.rlVideoTop = Utils.findRequiredView(source, R.id.rl_video_top, "field 'rlVideoTop'");
        // The view with id splayer must be an SPlayer, or the lookup throws.
        target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
        target.screenshotRl = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'screenshotRl'", RelativeLayout.class);
        target.tvLandRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_land_record_time, "field 'tvLandRecordTime'", TextView.class);
        target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.videoAudio = Utils.findRequiredViewAsType(source, R.id.icon_mute, "field 'videoAudio'", ImageView.class);
        target.videoPlayerPluginLayout = Utils.findRequiredViewAsType(source, R.id.video_player_plugin, "field 'videoPlayerPluginLayout'", RelativeLayout.class);
        target.videoTime = Utils.findRequiredViewAsType(source, R.id.tv_now_time, "field 'videoTime'", TextView.class);
        target.LSAudio = Utils.findRequiredViewAsType(source, R.id.icon_land_mute, "field 'LSAudio'", ImageView.class);
        // Every one of these eleven ids must be present in the layout, or the loop below throws
        // when it reaches it.
        int[] ids = {R.id.iv_screenshot_preview, R.id.btn_screenshot_bg, R.id.btn_land_screenshot_bg, R.id.btn_record_bg, R.id.btn_land_record_bg, R.id.btn_back, R.id.btn_mute_bg, R.id.btn_land_mute_bg, R.id.btn_fullscreen_bg, R.id.img_cancle_notify, R.id.cloud_sd_video_rl};
        clickViews = new View[ids.length];
        // One listener serves all eleven views; as a DebouncingOnClickListener it drops a second
        // tap that comes right after the first.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler is chosen by view id; an id that matches no branch does nothing.
                int id = v.getId();
                if (id == R.id.iv_screenshot_preview) {
                    target.onClickShotImage();
                } else if (id == R.id.btn_screenshot_bg || id == R.id.btn_land_screenshot_bg) {
                    // The portrait and landscape buttons share one handler, and the view is passed
                    // so the handler can tell which was tapped.
                    target.onClickScreenShot(v);
                } else if (id == R.id.btn_record_bg || id == R.id.btn_land_record_bg) {
                    target.onClickRecord(v);
                } else if (id == R.id.btn_back) {
                    target.onClickBack();
                } else if (id == R.id.btn_mute_bg || id == R.id.btn_land_mute_bg) {
                    // Both mute buttons call the same handler with no view, so they act the same.
                    target.onClickMute();
                } else if (id == R.id.btn_fullscreen_bg) {
                    target.onClickFullScreen();
                } else if (id == R.id.img_cancle_notify) {
                    target.onClickCancleNotify();
                } else if (id == R.id.cloud_sd_video_rl) {
                    // The cloud and SD video area goes to the fragment's general onClick with the
                    // tapped view.
                    target.onClick(v);
                }
            }
        };
        for (int i = 0; i < ids.length; i++) {
            // The "method" label goes into the error message when an id is missing.
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the nulling below does not
        // depend on what the base call does to the target field.
        final T target = this.target;
        super.unbind();

        // Clearing the fields drops the fragment's references to the views it no longer owns.
        target.btnFullScreen = null;
        target.btnLandRecord = null;
        target.btnLandScreenShot = null;
        target.btnLandVoice = null;
        target.btnRecord = null;
        target.btnScreenShot = null;
        target.btnVoice = null;
        target.cloudSDVideoRl = null;
        target.iconRecord = null;
        target.imgCanleMobieTip = null;
        target.imgRecord = null;
        target.ivScreenShotPerview = null;
        target.landIconRecord = null;
        target.mobileTipRl = null;
        target.noCloudRl = null;
        target.noCloudStub = null;
        target.noRecordTip = null;
        target.noSdRl = null;
        target.rlLandTitleBar = null;
        target.rlLandVideoCmd = null;
        target.rlVideoBottom2 = null;
        target.rlVideoTop = null;
        target.sPlayer = null;
        target.screenshotRl = null;
        target.tvLandRecordTime = null;
        target.tvMobileTip = null;
        target.tvRecordTime = null;
        target.videoAudio = null;
        target.videoPlayerPluginLayout = null;
        target.videoTime = null;
        target.LSAudio = null;

        // clickViews was filled entry by entry in the constructor, so after a completed
        // construction no entry is null.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}
