/*
 * Attaches WarnRecordFragment's fields and click handlers to its inflated layout. The constructor
 * calls the base binding, then for each id it stores a required, type-checked view in a target
 * field, attaches a DebouncingOnClickListener that calls a fragment method, or does both. Mute,
 * screenshot and record each have a portrait control and a landscape control wired to the same
 * handler, so they behave alike in both orientations. unbind calls the base unbind, nulls every
 * field set here and removes all twelve listeners, after which the fragment must not read those
 * fields.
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

import uk.co.senab.photoview.PhotoView;

public class WarnRecordFragment_ViewBinding<T extends WarnRecordFragment> extends BaseVideoFragment_ViewBinding<T> {
    /**
     * Each of these holds a view that gets a click listener, kept only so that unbind can detach
     * it; mobilePlayView, fullscreenButtonView and landBackButtonView have no matching target
     * field.
     */
    private View landMuteView;
    private View screenshotRlView;
    private View muteButtonView;
    private View screenshotButtonView;
    private View recordButtonView;
    private View landRecordButtonView;
    private View landScreenshotButtonView;
    private View cancelNotifyView;
    private View localFileView;
    private View mobilePlayView;
    private View fullscreenButtonView;
    private View landBackButtonView;

    @UiThread
    public WarnRecordFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Every required lookup throws when its id is absent or of the wrong type; the quoted
        // description names the field or method concerned.
        target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tv_now_time, "field 'tvNowTime'", TextView.class);
        View view;
        // The landscape mute icon and btn_mute further down both call onClickMute.
        view = Utils.findRequiredView(source, R.id.icon_land_mute, "field 'icLandMute' and method 'onClickMute'");
        target.icLandMute = Utils.castView(view, R.id.icon_land_mute, "field 'icLandMute'", ImageView.class);
        landMuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMute();
            }
        });
        target.rlVideoTop = Utils.findRequiredView(source, R.id.rl_video_top, "field 'rlVideoTop'");
        // vertical_cmd_rl must be a RelativeLayout in this layout, whereas the local-record
        // binding accepts any View for it.
        target.rlVideoBottom1 = Utils.findRequiredViewAsType(source, R.id.vertical_cmd_rl, "field 'rlVideoBottom1'", RelativeLayout.class);
        target.rlVideoBottom2 = Utils.findRequiredView(source, R.id.rl_video_bottom_2, "field 'rlVideoBottom2'");
        target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
        target.rlLandVideoCmd = Utils.findRequiredViewAsType(source, R.id.rl_land_video_cmd, "field 'rlLandVideoCmd'", LinearLayout.class);
        // The screenshot container is both a field and a click target that calls onClickShotImage.
        view = Utils.findRequiredView(source, R.id.rl_screenshot, "field 'screenshotRl' and method 'onClickShotImage'");
        target.screenshotRl = Utils.castView(view, R.id.rl_screenshot, "field 'screenshotRl'", RelativeLayout.class);
        screenshotRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShotImage();
            }
        });
        target.ivScreenShotPerview = Utils.findRequiredViewAsType(source, R.id.iv_screenshot_preview, "field 'ivScreenShotPerview'", ImageView.class);
        target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_play, "field 'imgRecord'", ImageView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'ivMuteBtn' and method 'onClickMute'");
        target.ivMuteBtn = Utils.castView(view, R.id.btn_mute, "field 'ivMuteBtn'", ImageView.class);
        muteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMute();
            }
        });
        // Both screenshot controls, this one and icon_land_screenshot, pass the tapped view to
        // onClickScreenShot, unlike the handlers that take no argument.
        view = Utils.findRequiredView(source, R.id.btn_screenshot_bg, "field 'ivScreenshotBtn' and method 'onClickScreenShot'");
        target.ivScreenshotBtn = Utils.castView(view, R.id.btn_screenshot_bg, "field 'ivScreenshotBtn'", ImageView.class);
        screenshotButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScreenShot(p0);
            }
        });
        // btn_record_bg and icon_land_record share onClickRecord, and each passes the tapped view.
        view = Utils.findRequiredView(source, R.id.btn_record_bg, "field 'ivRecordBtn' and method 'onClickRecord'");
        target.ivRecordBtn = Utils.castView(view, R.id.btn_record_bg, "field 'ivRecordBtn'", ImageView.class);
        recordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecord(p0);
            }
        });
        target.tvLandRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_land_record_time, "field 'tvLandRecordTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.icon_land_record, "field 'ivLandRecordBtn' and method 'onClickRecord'");
        target.ivLandRecordBtn = Utils.castView(view, R.id.icon_land_record, "field 'ivLandRecordBtn'", ImageView.class);
        landRecordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecord(p0);
            }
        });
        // noCloudStub and the fields that follow up to the next listener are bound for display
        // only and get no click handling.
        target.noCloudStub = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_stub, "field 'noCloudStub'", RelativeLayout.class);
        target.videoPlayerPluginLayout = Utils.findRequiredViewAsType(source, R.id.video_player_plugin, "field 'videoPlayerPluginLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.icon_land_screenshot, "field 'ivLandScreenshotBtn' and method 'onClickScreenShot'");
        target.ivLandScreenshotBtn = Utils.castView(view, R.id.icon_land_screenshot, "field 'ivLandScreenshotBtn'", ImageView.class);
        landScreenshotButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickScreenShot(p0);
            }
        });
        target.cloudSDVideoRl = Utils.findRequiredViewAsType(source, R.id.cloud_sd_video_rl, "field 'cloudSDVideoRl'", RelativeLayout.class);
        target.mobilePlayControlLayout = Utils.findRequiredViewAsType(source, R.id.layout_mobile_play_control, "field 'mobilePlayControlLayout'", LinearLayout.class);
        target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
        // Tapping this icon calls onClickCancleNotify; the field and method names are used as
        // declared on the fragment.
        view = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClickCancleNotify'");
        target.imgCanleMobieTip = Utils.castView(view, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
        cancelNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancleNotify();
            }
        });
        target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
        // The type check requires a PhotoView from the photoview library at pv_msg_pic.
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.pv_msg_pic, "field 'mPhotoView'", PhotoView.class);
        view = Utils.findRequiredView(source, R.id.tv_localfile, "field 'tvLocalFile' and method 'onClickLocalFile'");
        target.tvLocalFile = Utils.castView(view, R.id.tv_localfile, "field 'tvLocalFile'", TextView.class);
        localFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocalFile();
            }
        });
        // mobile_play_rl, btn_fullscreen and btn_land_back are wired for clicks only, so only
        // their listener views are kept, with nothing stored on the target.
        view = Utils.findRequiredView(source, R.id.mobile_play_rl, "method 'OnClickMobilePlay'");
        mobilePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickMobilePlay();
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
        // The target is held in a local before super.unbind so the nulling below still has it.
        final T target = this.target;
        super.unbind();

        target.tvNowTime = null;
        target.icLandMute = null;
        target.rlVideoTop = null;
        target.rlVideoBottom1 = null;
        target.rlVideoBottom2 = null;
        target.rlLandTitleBar = null;
        target.rlLandVideoCmd = null;
        target.screenshotRl = null;
        target.ivScreenShotPerview = null;
        target.imgRecord = null;
        target.tvRecordTime = null;
        target.ivMuteBtn = null;
        target.ivScreenshotBtn = null;
        target.ivRecordBtn = null;
        target.tvLandRecordTime = null;
        target.ivLandRecordBtn = null;
        target.noCloudStub = null;
        target.videoPlayerPluginLayout = null;
        target.ivLandScreenshotBtn = null;
        target.cloudSDVideoRl = null;
        target.mobilePlayControlLayout = null;
        target.mobileTipRl = null;
        target.imgCanleMobieTip = null;
        target.tvMobileTip = null;
        target.mPhotoView = null;
        target.tvLocalFile = null;

        // Removing each listener releases its captured reference to the fragment, and nulling the
        // stored view stops this binding from holding the view tree.
        landMuteView.setOnClickListener(null);
        landMuteView = null;
        screenshotRlView.setOnClickListener(null);
        screenshotRlView = null;
        muteButtonView.setOnClickListener(null);
        muteButtonView = null;
        screenshotButtonView.setOnClickListener(null);
        screenshotButtonView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;
        landRecordButtonView.setOnClickListener(null);
        landRecordButtonView = null;
        landScreenshotButtonView.setOnClickListener(null);
        landScreenshotButtonView = null;
        cancelNotifyView.setOnClickListener(null);
        cancelNotifyView = null;
        localFileView.setOnClickListener(null);
        localFileView = null;
        mobilePlayView.setOnClickListener(null);
        mobilePlayView = null;
        fullscreenButtonView.setOnClickListener(null);
        fullscreenButtonView = null;
        landBackButtonView.setOnClickListener(null);
        landBackButtonView = null;
    }
}
