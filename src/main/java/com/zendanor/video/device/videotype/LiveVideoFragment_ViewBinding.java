/*
 * Binds the live-video fragment's layout to its fields and click handlers. The constructor lets
 * the base binding run first, then finds each required view in the inflated source by resource id,
 * casts it where the field needs a specific widget class, and attaches debounced click listeners
 * that call back into the fragment. Portrait and landscape controls for talk, screenshot, record
 * and mute call the same fragment methods, so one handler serves both orientations. Each clickable
 * view is also kept in a private field here so unbind can detach its listener. unbind reverses the
 * work: it nulls every fragment field bound here, then removes and drops each stored listener.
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

/**
 * T is bounded by LiveVideoFragment so this binding can reach the fragment's fields and handlers,
 * and the same T is passed to the base binding, which binds the fields it owns.
 */
public class LiveVideoFragment_ViewBinding<T extends LiveVideoFragment> extends BaseVideoFragment_ViewBinding<T> {
    /**
     * Holds the screenshot preview container. It and every View field below exist only so unbind
     * can clear the click listener set on that view and release it.
     */
    private View viewSource;
    private View talkBtnView;
    private View screenShotBtnView;
    private View recordBtnView;
    private View cloudRecordBtnView;
    private View muteBtnView;
    private View landBackBtnView;
    private View landMoreBtnView;
    private View landMuteBtnView;
    private View landIconMuteView;
    private View landScreenShotBtnView;
    private View landRecordBtnView;
    private View landTalkBtnView;
    private View iconRecordView;
    private View landIconRecordView;
    private View cancelNotifyView;
    private View fullscreenView;
    private View iconScreenShotView;
    private View landIconScreenShotView;
    private View iconTalkView;
    private View landIconTalkView;

    /**
     * Looks up views and sets listeners, so it must run on the main thread once the fragment's
     * view hierarchy has been inflated.
     */
    @UiThread
    public LiveVideoFragment_ViewBinding(T target, View source) {
        // The base binding runs before this class adds its own fields and listeners.
        super(target, source);

        // findRequiredView throws when the id is absent and names the quoted field in the message,
        // so a layout missing any of these ids fails here at bind time rather than with a later
        // null dereference inside the fragment.
        target.rlVideoTop = Utils.findRequiredView(source, R.id.rl_video_top, "field 'rlVideoTop'");
        target.rlVideoBottom1 = Utils.findRequiredView(source, R.id.rl_video_bottom_1, "field 'rlVideoBottom1'");
        target.rlVideoBottom2 = Utils.findRequiredView(source, R.id.rl_video_bottom_2, "field 'rlVideoBottom2'");
        // The description names both the field and the handler so a failed lookup reports both.
        // castView then checks the view's class and throws if the layout declares a different
        // widget than RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.rl_screenshot, "field 'screenshotRl' and method 'onClickShotImage'");
        target.screenshotRl = Utils.castView(view, R.id.rl_screenshot, "field 'screenshotRl'", RelativeLayout.class);
        viewSource = view;
        // A DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread re-enables clicks, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike most handlers here, onClickShotImage takes no View, so the fragment
                // cannot tell from the call which view fired it.
                target.onClickShotImage();
            }
        });
        target.ivScreenShotPerview = Utils.findRequiredViewAsType(source, R.id.iv_screenshot_preview, "field 'ivScreenShotPerview'", ImageView.class);
        target.imgRecord = Utils.findRequiredViewAsType(source, R.id.record_play, "field 'imgRecord'", ImageView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        // This is one of four views that call onClickTalk, along with btn_land_talk_bg, icon_talk
        // and icon_land_talk. The handler receives the clicked view so it can tell them apart.
        view = Utils.findRequiredView(source, R.id.btn_talk_bg, "field 'ivTalkBtn' and method 'onClickTalk'");
        target.ivTalkBtn = Utils.castView(view, R.id.btn_talk_bg, "field 'ivTalkBtn'", ImageView.class);
        talkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTalk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_screenshot_bg, "field 'ivScreenShotBtn' and method 'onClickScreenShot'");
        target.ivScreenShotBtn = Utils.castView(view, R.id.btn_screenshot_bg, "field 'ivScreenShotBtn'", ImageView.class);
        screenShotBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenShot(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_record_bg, "field 'ivRecordBtn' and method 'onClickRecord'");
        target.ivRecordBtn = Utils.castView(view, R.id.btn_record_bg, "field 'ivRecordBtn'", ImageView.class);
        recordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord(v);
            }
        });
        // Cloud recording is bound only to this portrait button; no landscape view calls
        // onClickCloud.
        view = Utils.findRequiredView(source, R.id.btn_cloudrecord, "field 'ivCloudRecordBtn' and method 'onClickCloud'");
        target.ivCloudRecordBtn = Utils.castView(view, R.id.btn_cloudrecord, "field 'ivCloudRecordBtn'", ImageView.class);
        cloudRecordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloud(v);
            }
        });
        // Three views call onClickMute: this portrait button, btn_land_mute_bg and icon_land_mute.
        view = Utils.findRequiredView(source, R.id.btn_mute, "field 'ivMuteBtn' and method 'onClickMute'");
        target.ivMuteBtn = Utils.castView(view, R.id.btn_mute, "field 'ivMuteBtn'", ImageView.class);
        muteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMute(v);
            }
        });
        // These two landscape containers get no listeners; findRequiredViewAsType does the lookup
        // and the class check in one call.
        target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
        target.rlLandVideoCmd = Utils.findRequiredViewAsType(source, R.id.rl_land_video_cmd, "field 'rlLandVideoCmd'", LinearLayout.class);
        // No castView here, so the fragment field must be typed as a plain View and no widget
        // class is checked. The same holds for the other landscape buttons below that are assigned
        // directly.
        view = Utils.findRequiredView(source, R.id.btn_land_back, "field 'ivLandBackBtn' and method 'onClickBack'");
        target.ivLandBackBtn = view;
        landBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        // onClickMoreCmd is reached only from this landscape button.
        view = Utils.findRequiredView(source, R.id.btn_land_more_cmd, "field 'ivLandMoreBtn' and method 'onClickMoreCmd'");
        target.ivLandMoreBtn = view;
        landMoreBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreCmd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_land_mute_bg, "field 'ivLandMuteBtn' and method 'onClickMute'");
        target.ivLandMuteBtn = view;
        landMuteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMute(v);
            }
        });
        // This second landscape mute view, unlike btn_land_mute_bg, is cast to ImageView.
        view = Utils.findRequiredView(source, R.id.icon_land_mute, "field 'icLandMute' and method 'onClickMute'");
        target.icLandMute = Utils.castView(view, R.id.icon_land_mute, "field 'icLandMute'", ImageView.class);
        landIconMuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMute(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_land_screenshot_bg, "field 'ivLandScreenShotBtn' and method 'onClickScreenShot'");
        target.ivLandScreenShotBtn = view;
        landScreenShotBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenShot(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_land_record_bg, "field 'ivLandRecordBtn' and method 'onClickRecord'");
        target.ivLandRecordBtn = view;
        landRecordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_land_talk_bg, "field 'ivLandTalkBtn' and method 'onClickTalk'");
        target.ivLandTalkBtn = view;
        landTalkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTalk(v);
            }
        });
        // Text and layout views from here on are display-only: they are bound to fields but get no
        // click listener.
        target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tv_now_time, "field 'tvNowTime'", TextView.class);
        target.tvLandRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_land_record_time, "field 'tvLandRecordTime'", TextView.class);
        // Traffic and watcher views come in pairs, the LS-prefixed fields taking the landscape ids
        // and the others the portrait ids, so the fragment has to update both of each pair.
        target.LSTrafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv_land, "field 'LSTrafficTv'", TextView.class);
        target.trafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv, "field 'trafficTv'", TextView.class);
        target.watcherLayout = Utils.findRequiredViewAsType(source, R.id.watcher_layout, "field 'watcherLayout'", LinearLayout.class);
        target.watcherTv = Utils.findRequiredViewAsType(source, R.id.watcher_tv, "field 'watcherTv'", TextView.class);
        target.LSWatcherLayout = Utils.findRequiredViewAsType(source, R.id.watcher_layout_land, "field 'LSWatcherLayout'", LinearLayout.class);
        target.LSWatcherTv = Utils.findRequiredViewAsType(source, R.id.watcher_tv_land, "field 'LSWatcherTv'", TextView.class);
        // The icon variants of record call the same onClickRecord as btn_record_bg and
        // btn_land_record_bg, four views in all.
        view = Utils.findRequiredView(source, R.id.icon_record, "field 'iconRecord' and method 'onClickRecord'");
        target.iconRecord = Utils.castView(view, R.id.icon_record, "field 'iconRecord'", ImageView.class);
        iconRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_land_record, "field 'landIconRecord' and method 'onClickRecord'");
        target.landIconRecord = Utils.castView(view, R.id.icon_land_record, "field 'landIconRecord'", ImageView.class);
        landIconRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRecord(v);
            }
        });
        target.mobileTipRl = Utils.findRequiredViewAsType(source, R.id.mobile_notify_tip, "field 'mobileTipRl'", RelativeLayout.class);
        // The cancel control sits alongside the mobile notify tip bound just above; its handler
        // takes no View.
        view = Utils.findRequiredView(source, R.id.img_cancle_notify, "field 'imgCanleMobieTip' and method 'onClickCancleNotify'");
        target.imgCanleMobieTip = Utils.castView(view, R.id.img_cancle_notify, "field 'imgCanleMobieTip'", ImageView.class);
        cancelNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancleNotify();
            }
        });
        target.tvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'tvMobileTip'", TextView.class);
        target.rlOffline = Utils.findRequiredViewAsType(source, R.id.rl_offline, "field 'rlOffline'", RelativeLayout.class);
        // Method-only binding: the description names just the handler and no fragment field
        // receives this view, so the private field here is its only reference.
        view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onClickFullscreen'");
        fullscreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFullscreen(v);
            }
        });
        // Portrait and landscape screenshot icons join btn_screenshot_bg and
        // btn_land_screenshot_bg as the four views that call onClickScreenShot.
        view = Utils.findRequiredView(source, R.id.icon_screenshot, "method 'onClickScreenShot'");
        iconScreenShotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenShot(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_land_screenshot, "method 'onClickScreenShot'");
        landIconScreenShotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScreenShot(v);
            }
        });
        // The talk icons are method-only bindings, like the screenshot icons, and complete the
        // four views that call onClickTalk.
        view = Utils.findRequiredView(source, R.id.icon_talk, "method 'onClickTalk'");
        iconTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTalk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_land_talk, "method 'onClickTalk'");
        landIconTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTalk(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind runs, so the fields below are
        // cleared on the same fragment whatever the base unbind does with its own reference.
        T target = this.target;
        super.unbind();
        // Nulling each bound field lets the fragment stop referencing the old view hierarchy; any
        // fragment code that touches these fields after unbind will hit null.
        target.rlVideoTop = null;
        target.rlVideoBottom1 = null;
        target.rlVideoBottom2 = null;
        target.screenshotRl = null;
        target.ivScreenShotPerview = null;
        target.imgRecord = null;
        target.tvRecordTime = null;
        target.ivTalkBtn = null;
        target.ivScreenShotBtn = null;
        target.ivRecordBtn = null;
        target.ivCloudRecordBtn = null;
        target.ivMuteBtn = null;
        target.rlLandTitleBar = null;
        target.rlLandVideoCmd = null;
        target.ivLandBackBtn = null;
        target.ivLandMoreBtn = null;
        target.ivLandMuteBtn = null;
        target.icLandMute = null;
        target.ivLandScreenShotBtn = null;
        target.ivLandRecordBtn = null;
        target.ivLandTalkBtn = null;
        target.tvNowTime = null;
        target.tvLandRecordTime = null;
        target.LSTrafficTv = null;
        target.trafficTv = null;
        target.watcherLayout = null;
        target.watcherTv = null;
        target.LSWatcherLayout = null;
        target.LSWatcherTv = null;
        target.iconRecord = null;
        target.landIconRecord = null;
        target.mobileTipRl = null;
        target.imgCanleMobieTip = null;
        target.tvMobileTip = null;
        target.rlOffline = null;

        // Each anonymous listener holds the target, so removing it stops the view from keeping the
        // fragment reachable; the field is nulled right after so this binding also lets go of the
        // view.
        viewSource.setOnClickListener(null);
        viewSource = null;
        talkBtnView.setOnClickListener(null);
        talkBtnView = null;
        screenShotBtnView.setOnClickListener(null);
        screenShotBtnView = null;
        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        cloudRecordBtnView.setOnClickListener(null);
        cloudRecordBtnView = null;
        muteBtnView.setOnClickListener(null);
        muteBtnView = null;
        landBackBtnView.setOnClickListener(null);
        landBackBtnView = null;
        landMoreBtnView.setOnClickListener(null);
        landMoreBtnView = null;
        landMuteBtnView.setOnClickListener(null);
        landMuteBtnView = null;
        landIconMuteView.setOnClickListener(null);
        landIconMuteView = null;
        landScreenShotBtnView.setOnClickListener(null);
        landScreenShotBtnView = null;
        landRecordBtnView.setOnClickListener(null);
        landRecordBtnView = null;
        landTalkBtnView.setOnClickListener(null);
        landTalkBtnView = null;
        iconRecordView.setOnClickListener(null);
        iconRecordView = null;
        landIconRecordView.setOnClickListener(null);
        landIconRecordView = null;
        cancelNotifyView.setOnClickListener(null);
        cancelNotifyView = null;
        // Method-only views are released the same way as the field-backed ones, since this
        // binding's field is the only place it kept them.
        fullscreenView.setOnClickListener(null);
        fullscreenView = null;
        iconScreenShotView.setOnClickListener(null);
        iconScreenShotView = null;
        landIconScreenShotView.setOnClickListener(null);
        landIconScreenShotView = null;
        iconTalkView.setOnClickListener(null);
        iconTalkView = null;
        // The landscape talk icon is the last listener the constructor set, and it is the last one
        // removed here.
        landIconTalkView.setOnClickListener(null);
        landIconTalkView = null;
    }
}
