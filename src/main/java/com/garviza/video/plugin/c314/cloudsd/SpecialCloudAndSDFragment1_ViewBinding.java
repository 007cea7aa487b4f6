/*
 * Binds the views of a SpecialCloudAndSDFragment1 layout to that fragment's fields and sends
 * clicks on selected views to its handler methods, in the Butter Knife view-binding pattern. The
 * constructor first lets the base binding do its own lookups. It then finds each required view by
 * resource id and casts it into a target field. For views that take clicks, it keeps a private
 * reference and attaches a DebouncingOnClickListener that calls the target. unbind() undoes all of
 * this, so it must follow the constructor, and it dereferences the saved views without null
 * checks.
 */
package com.garviza.video.plugin.c314.cloudsd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.velravik.player.SPlayer;
import com.zendanor.video.device.videotype.BaseVideoFragment_ViewBinding;

public class SpecialCloudAndSDFragment1_ViewBinding<T extends SpecialCloudAndSDFragment1> extends BaseVideoFragment_ViewBinding<T> {
    /**
     * Runs on the UI thread against the inflated layout. Every lookup is "required", so an id
     * missing from the layout makes Butter Knife's Utils throw with the quoted description text,
     * and binding stops at that view.
     */
    @UiThread
    public SpecialCloudAndSDFragment1_ViewBinding(final T target, View source) {
        super(target, source);
        // Scratch holder reused for each clickable view. It first receives the view uncast, so the
        // same object can be cast into a target field and also stored in a binder field for later
        // listener removal.
        View view;

        target.videoPlayerPluginLayout = Utils.findRequiredViewAsType(source, R.id.video_player_plugin, "field 'videoPlayerPluginLayout'", RelativeLayout.class);
        target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
        target.cloudSDVideoRl = Utils.findRequiredViewAsType(source, R.id.cloud_sd_video_rl, "field 'cloudSDVideoRl'", RelativeLayout.class);
        target.rlPortraitCmd = Utils.findRequiredViewAsType(source, R.id.rl_portrait_cmd, "field 'rlPortraitCmd'", RelativeLayout.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvRecord'", TextView.class);
        target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
        target.rlLandVideoCmd = Utils.findRequiredViewAsType(source, R.id.rl_land_video_cmd, "field 'rlLandVideoCmd'", LinearLayout.class);
        // The description names both the field and the click method, so a lookup failure message
        // covers both uses of this id.
        view = Utils.findRequiredView(source, R.id.icon_land_mute, "field 'LSAudio' and method 'onClickMute'");
        target.LSAudio = Utils.castView(view, R.id.icon_land_mute, "field 'LSAudio'", ImageView.class);
        // Kept on the binder rather than read back from target.LSAudio, because unbind() nulls the
        // target fields before it clears listeners.
        landMuteButton = view;
        // Butter Knife's debouncing listener ignores a click while an earlier debounced click is
        // still pending on the main thread. Rapid taps across any of these buttons therefore reach
        // at most one handler at a time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickMute takes no view, so this landscape icon and the portrait btnVoice
                // further down start the same action and the handler cannot tell which one was
                // tapped.
                target.onClickMute();
            }
        });
        target.noSdRl = Utils.findRequiredViewAsType(source, R.id.nosd_rl, "field 'noSdRl'", RelativeLayout.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.tvLandRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_land_record_time, "field 'tvLandRecordTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onClickRecord'");
        target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", ImageView.class);
        recordButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so onClickRecord can tell the portrait
                // btnRecord from the landscape btnLandRecord, which shares this handler.
                target.onClickRecord(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_land_record, "field 'btnLandRecord' and method 'onClickRecord'");
        target.btnLandRecord = Utils.castView(view, R.id.icon_land_record, "field 'btnLandRecord'", ImageView.class);
        landRecordButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same handler as the portrait record button; v here is the landscape icon.
                target.onClickRecord(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_screenshot, "field 'btnScreenShot' and method 'onClickScreenShot'");
        target.btnScreenShot = Utils.castView(view, R.id.btn_screenshot, "field 'btnScreenShot'", ImageView.class);
        screenShotButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Portrait screenshot button; the landscape icon below calls the same method with
                // its own view.
                target.onClickScreenShot(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_land_screenshot, "field 'btnLandScreenShot' and method 'onClickScreenShot'");
        target.btnLandScreenShot = Utils.castView(view, R.id.icon_land_screenshot, "field 'btnLandScreenShot'", ImageView.class);
        landScreenShotButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenShot(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onClickMute'");
        target.btnVoice = Utils.castView(view, R.id.btn_voice, "field 'btnVoice'", ImageView.class);
        voiceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMute();
            }
        });
        // Full screen is wired only from this portrait button. No landscape counterpart is bound
        // in this binder.
        view = Utils.findRequiredView(source, R.id.btn_fullscreen, "field 'btnFullScreen' and method 'onClickFullScreen'");
        target.btnFullScreen = Utils.castView(view, R.id.btn_fullscreen, "field 'btnFullScreen'", ImageView.class);
        fullScreenButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFullScreen();
            }
        });

        target.noRecordTip = Utils.findRequiredViewAsType(source, R.id.sd_no_record, "field 'noRecordTip'", TextView.class);

        target.captureThumbRl = Utils.findRequiredViewAsType(source, R.id.capture_thumb_rl, "field 'captureThumbRl'", RelativeLayout.class);

        target.tvCaptureThumb = Utils.findRequiredViewAsType(source, R.id.tv_capture_tip, "field 'tvCaptureThumb'", TextView.class);
        // The method name is spelled exactly as the target declares it; the description string
        // matches so that error messages point at the real member.
        view = Utils.findRequiredView(source, R.id.capture_thumb, "field 'captureThumb' and method 'onClcikCaptureThumb'");
        target.captureThumb = Utils.castView(view, R.id.capture_thumb, "field 'captureThumb'", RoundImageView.class);
        captureThumbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Tapping the capture thumbnail calls a no-argument handler, so the thumbnail view
                // itself is not passed along.
                target.onClcikCaptureThumb();
            }
        });


        view = Utils.findRequiredView(source, R.id.btn_stop_video, "field 'btnStopVideo' and method 'onClickStopVideo'");
        target.btnStopVideo = Utils.castView(view, R.id.btn_stop_video, "field 'btnStopVideo'", ImageView.class);
        stopVideoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStopVideo();
            }
        });

        // The whole play-control container is made clickable, not a child button, so a tap
        // anywhere inside it not consumed by a child reaches onClcikMobileControl.
        view = Utils.findRequiredView(source, R.id.layout_mobile_play_control, "field 'mobilePlayControlLayout' and method 'onClcikMobileControl'");
        target.mobilePlayControlLayout = Utils.castView(view, R.id.layout_mobile_play_control, "field 'mobilePlayControlLayout'", LinearLayout.class);
        mobilePlayControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClcikMobileControl();
            }
        });

        target.cloudNotOpenRl = Utils.findRequiredViewAsType(source, R.id.cloud_not_open_layout, "field 'cloudNotOpenRl'", RelativeLayout.class);
        target.trafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv, "field 'trafficTv'", TextView.class);
        target.LSTrafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv_land, "field 'LSTrafficTv'", TextView.class);

        target.notOpenRl = Utils.findRequiredViewAsType(source, R.id.not_open_rl, "field 'notOpenRl'", LinearLayout.class);
        // The timeline guide overlay is both stored, so the fragment can show or hide it, and
        // clickable, so a tap on it can dismiss or advance the guide through onClickTimelineGuide.
        view = Utils.findRequiredView(source, R.id.timeline_slide_guide_layout, "field 'timelineGuideRl' and method 'onClickTimelineGuide'");
        target.timelineGuideRl = Utils.castView(view, R.id.timeline_slide_guide_layout, "field 'timelineGuideRl'", RelativeLayout.class);
        timelineSlideGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTimelineGuide();
            }
        });
        // A second guide overlay with its own handler; the two guides are bound independently and
        // share no state in this binder.
        view = Utils.findRequiredView(source, R.id.timeline_double_guide_layout, "field 'timelineDoubleGuideRl' and method 'onClickDoubleTimelineGuide'");
        target.timelineDoubleGuideRl = Utils.castView(view, R.id.timeline_double_guide_layout, "field 'timelineDoubleGuideRl'", RelativeLayout.class);
        timelineDoubleGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDoubleTimelineGuide();
            }
        });
        target.imgMsgFaecControl = Utils.findRequiredViewAsType(source, R.id.btn_control_msg_face, "field 'imgMsgFaecControl'", ImageView.class);
        target.sdRetryRl = Utils.findRequiredViewAsType(source, R.id.sd_retry_rl, "field 'sdRetryRl'", RelativeLayout.class);
        // The buy entry is a TextView but is bound like the image buttons; only its click is
        // forwarded, with no argument.
        view = Utils.findRequiredView(source, R.id.cloud_buy, "field 'cloudBuyTv' and method 'onClickBuyCloud'");
        target.cloudBuyTv = Utils.castView(view, R.id.cloud_buy, "field 'cloudBuyTv'", TextView.class);
        cloudBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBuyCloud();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_item_auto, "field 'ivAuto' and method 'onClickAutoPlay'");
        target.ivAuto = Utils.castView(view, R.id.iv_item_auto, "field 'ivAuto'", ImageView.class);
        autoPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoPlay();
            }
        });

        target.userFacePluginLayout = Utils.findRequiredViewAsType(source, R.id.user_face_plugin, "field 'userFacePluginLayout'", RelativeLayout.class);

        // Bound only for its click: no target field is set, so the fragment never holds this view,
        // and only the binder's sdRetryView reference keeps it for unbind().
        view = Utils.findRequiredView(source, R.id.sd_retry, "method 'onClickSDRetry'");
        sdRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSDRetry();
            }
        });
        // The handler name starts with a capital letter, as declared on the target; like sd_retry,
        // this view gets a listener but no field.
        view = Utils.findRequiredView(source, R.id.mobile_play_rl, "method 'OnClickMobilePlay'");
        mobilePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMobilePlay();
            }
        });
        // The landscape back button is click-only as well; the fragment reaches it solely through
        // onClickBack.
        view = Utils.findRequiredView(source, R.id.btn_land_back, "method 'onClickBack'");
        landBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    /**
     * One field for each of the 17 views that received a listener in the constructor. They are
     * filled only there and read only by unbind(), which clears each listener and then nulls the
     * field.
     */
    private View landBackView;
    private View landMuteButton;
    private View recordButton;
    private View landRecordButton;
    private View screenShotButton;
    private View landScreenShotButton;
    private View voiceButton;
    private View fullScreenButton;
    private View captureThumbView;
    private View stopVideoButton;
    private View mobilePlayControlView;
    private View timelineSlideGuideView;
    private View timelineDoubleGuideView;
    private View cloudBuyView;
    private View autoPlayView;
    private View sdRetryView;
    private View mobilePlayView;

    /**
     * Teardown in two passes: first all 34 view fields on the fragment are nulled, then each of
     * the 17 stored views loses its listener. A second call would throw a NullPointerException at
     * the first setOnClickListener, because the stored views are already null.
     */
    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind(), so the nulling below still
        // reaches the fragment even if the base binding clears its own reference.
        SpecialCloudAndSDFragment1 target = this.target;
        // The base binding is released first; it owns the views bound by
        // BaseVideoFragment_ViewBinding, which this method does not touch.
        super.unbind();
        // Nulling the fragment's fields keeps it from holding the old view tree, for example when
        // its view is destroyed but the fragment instance stays alive.
        target.videoPlayerPluginLayout = null;
        target.sPlayer = null;
        target.cloudSDVideoRl = null;
        target.rlPortraitCmd = null;
        target.tvRecord = null;
        target.rlLandTitleBar = null;
        target.rlLandVideoCmd = null;
        target.LSAudio = null;
        target.noSdRl = null;
        target.tvRecordTime = null;
        target.tvLandRecordTime = null;
        target.btnRecord = null;
        target.btnLandRecord = null;
        target.btnScreenShot = null;
        target.btnLandScreenShot = null;
        target.btnVoice = null;
        target.btnFullScreen = null;
        target.noRecordTip = null;
        target.captureThumbRl = null;
        target.tvCaptureThumb = null;
        target.captureThumb = null;

        target.btnStopVideo = null;
        target.mobilePlayControlLayout = null;
        target.cloudNotOpenRl = null;
        target.trafficTv = null;
        target.LSTrafficTv = null;
        target.notOpenRl = null;
        target.timelineGuideRl = null;
        target.timelineDoubleGuideRl = null;
        target.imgMsgFaecControl = null;
        target.sdRetryRl = null;
        target.cloudBuyTv = null;
        target.ivAuto = null;
        target.userFacePluginLayout = null;
        // Each anonymous listener captures target, so clearing it removes the path from the view
        // tree back to the fragment. Nulling only the binder field would leave the listener
        // attached to the view.
        landMuteButton.setOnClickListener(null);
        landMuteButton = null;
        recordButton.setOnClickListener(null);
        recordButton = null;
        landRecordButton.setOnClickListener(null);
        landRecordButton = null;
        screenShotButton.setOnClickListener(null);
        screenShotButton = null;
        landScreenShotButton.setOnClickListener(null);
        landScreenShotButton = null;
        voiceButton.setOnClickListener(null);
        voiceButton = null;
        fullScreenButton.setOnClickListener(null);
        fullScreenButton = null;
        captureThumbView.setOnClickListener(null);
        captureThumbView = null;

        stopVideoButton.setOnClickListener(null);
        stopVideoButton = null;
        mobilePlayControlView.setOnClickListener(null);
        mobilePlayControlView = null;
        timelineSlideGuideView.setOnClickListener(null);
        timelineSlideGuideView = null;
        timelineDoubleGuideView.setOnClickListener(null);
        timelineDoubleGuideView = null;
        cloudBuyView.setOnClickListener(null);
        cloudBuyView = null;
        autoPlayView.setOnClickListener(null);
        autoPlayView = null;
        // sd_retry, mobile_play_rl and btn_land_back have no target fields, so clearing their
        // listeners here is the only cleanup they get.
        sdRetryView.setOnClickListener(null);
        sdRetryView = null;
        mobilePlayView.setOnClickListener(null);
        mobilePlayView = null;
        // Last, because landBackView was the last view bound; the order of the clears does not
        // otherwise matter, since each view is handled on its own.
        landBackView.setOnClickListener(null);
        landBackView = null;
    }

}
