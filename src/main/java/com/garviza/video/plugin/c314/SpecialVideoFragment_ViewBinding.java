/*
 * Binds SpecialVideoFragment's views in two layers: the superclass constructor binds the base
 * fragment's views from the same source tree first, then this constructor looks up each view this
 * screen needs, stores it in a fragment field, and attaches debounced click listeners that call
 * the fragment's handlers. Each lookup is required, so a missing id or a wrong view type aborts
 * construction with IllegalStateException, and later lookups do not run. unbind() undoes the work
 * in reverse order: first this class's fragment fields, then its listeners, and last the
 * superclass's bindings.
 */
package com.garviza.video.plugin.c314;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.widget.DragView;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.zendanor.video.device.videotype.BaseVideoFragment_ViewBinding;
import com.zendanor.video.widget.RockerView;

/**
 * Binds the live screen's views (portrait and landscape controls, preset and IR panels, panorama
 * strip, guides) and their clicks on top of BaseVideoFragment's player; unbind() undoes each
 * binding.
 */
public class SpecialVideoFragment_ViewBinding extends BaseVideoFragment_ViewBinding {
  /**
   * The fragment whose fields are filled; unbind() nulls it, so a second unbind() call fails its
   * null check.
   */
  private SpecialVideoFragment target;

  /**
   * Each viewXxx field holds a view that got a click listener, so unbind() can detach it later.
   * Some of them, such as viewBtnHd or viewShadeRl, belong to views the fragment keeps no field
   * for, so this field is their only reference here.
   */
  private View viewFramlayoutGuideLayout;

  private View viewSleepRl;

  private View viewOpenSleepRl;

  private View viewImgChangePtz;

  private View viewImgChangePtzOverall;

  private View viewImgChangeOverall;

  private View viewSlideGuideLayout;

  private View viewIrGuide;

  private View viewRlCruise;

  private View viewLayoutMobilePlayControl;

  private View viewBtnLandBack;

  private View viewBtnFullscreen;

  private View viewCaptureThumb;

  private View viewIconLandScreenshot;

  private View viewRlScreenshot;

  private View viewIconLandTalk;

  private View viewLandVideoQuality;

  private View viewRlTalk;

  private View viewIconLandRecord;

  private View viewRlRecord;

  private View viewRlPsp;

  private View viewBtnVideoQuality;

  private View viewRlMsg;

  private View viewRlHistory;

  private View viewLandDirection;

  private View viewBtnVoice;

  private View viewIconLandMute;

  private View viewBtnClosePsp;

  private View viewBtnPspDone;

  private View viewImgAddPspClose;

  private View viewImgAddPspDone;

  private View viewPspTip1;

  private View viewPspTip2;

  private View viewIvDecorateClose;

  private View viewBtnAuto;

  private View viewPspcover;

  private View viewShadeRl;

  private View viewRetryLayout;

  private View viewBtnLocalFile;

  private View viewImgMobilePlay;

  private View viewImgIrHelp;

  private View viewImgAddIrClose;

  private View viewImgPspHelp;

  private View viewBtnSetting;

  private View viewBtnHd;

  private View viewBtnStandard;

  private View viewBtnSmooth;

  private View viewImgAddPspFirst;

  private View viewBtnFirstDraw;

  private View viewBtnOverallDraw;

  /**
   * Must run on the UI thread with source already inflated; views are found with findViewById
   * under source, so if an id appears twice in the tree, the first match found is the one bound.
   */
  @UiThread
  public SpecialVideoFragment_ViewBinding(final SpecialVideoFragment target, View source) {
    // The superclass binds its own views first; if one of them is missing, construction stops
    // before any field of this class is set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts: if rl_decorate is not a DragView, the cast
    // fails and the exception names field 'decorateRl'.
    target.decorateRl = Utils.findRequiredViewAsType(source, R.id.rl_decorate, "field 'decorateRl'", DragView.class);
    // The whole guide overlay is the click target, so a tap anywhere on it calls hideGuide().
    view = Utils.findRequiredView(source, R.id.framlayout_guide_layout, "field 'guideFramLayout' and method 'hideGuide'");
    target.guideFramLayout = Utils.castView(view, R.id.framlayout_guide_layout, "field 'guideFramLayout'", FrameLayout.class);
    viewFramlayoutGuideLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideGuide();
      }
    });
    target.imgFaceGuide = Utils.findRequiredViewAsType(source, R.id.img_face_guide, "field 'imgFaceGuide'", ImageView.class);
    // Stored and clickable at once: the same view is kept in sleepRl and in viewSleepRl, the
    // latter only for detaching its listener.
    view = Utils.findRequiredView(source, R.id.sleep_rl, "field 'sleepRl' and method 'onClickSleep'");
    target.sleepRl = Utils.castView(view, R.id.sleep_rl, "field 'sleepRl'", LinearLayout.class);
    viewSleepRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleep();
      }
    });
    target.sleepLayout = Utils.findRequiredViewAsType(source, R.id.layout_sleep, "field 'sleepLayout'", RelativeLayout.class);
    // open_sleep_rl gets its own handler, onClickOpenDev, separate from sleep_rl's onClickSleep.
    view = Utils.findRequiredView(source, R.id.open_sleep_rl, "field 'openSleepRl' and method 'onClickOpenDev'");
    target.openSleepRl = Utils.castView(view, R.id.open_sleep_rl, "field 'openSleepRl'", LinearLayout.class);
    viewOpenSleepRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenDev();
      }
    });
    // The three switch images img_change_ptz, img_change_ptz_overall and img_change_overall each
    // call a different handler; the handler names are used exactly as the fragment declares them.
    view = Utils.findRequiredView(source, R.id.img_change_ptz, "field 'imgChangePtz' and method 'onClickChangePTZ'");
    target.imgChangePtz = Utils.castView(view, R.id.img_change_ptz, "field 'imgChangePtz'", ImageView.class);
    viewImgChangePtz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePTZ();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_change_ptz_overall, "field 'imgChangePtzOverall' and method 'onClcikChangePtzOverall'");
    target.imgChangePtzOverall = Utils.castView(view, R.id.img_change_ptz_overall, "field 'imgChangePtzOverall'", ImageView.class);
    viewImgChangePtzOverall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikChangePtzOverall();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_change_overall, "field 'btnChangeOverall' and method 'onClickChangeOverall'");
    target.btnChangeOverall = Utils.castView(view, R.id.img_change_overall, "field 'btnChangeOverall'", ImageView.class);
    viewImgChangeOverall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeOverall();
      }
    });
    // The psp and IR control panels are stored without listeners; only the fragment's own code
    // works with them.
    target.pspControlRl = Utils.findRequiredViewAsType(source, R.id.special_psp_control_layout, "field 'pspControlRl'", RelativeLayout.class);
    target.irControlRl = Utils.findRequiredViewAsType(source, R.id.special_ir_control_layout, "field 'irControlRl'", RelativeLayout.class);
    // The slide guide layout is itself the click target, like the guide overlay above.
    view = Utils.findRequiredView(source, R.id.slide_guide_layout, "field 'slideGuideRl' and method 'onClickSlideGuide'");
    target.slideGuideRl = Utils.castView(view, R.id.slide_guide_layout, "field 'slideGuideRl'", RelativeLayout.class);
    viewSlideGuideLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSlideGuide();
      }
    });
    // Text views are stored only; no listener is attached to them in this class.
    target.tvTurnForIr = Utils.findRequiredViewAsType(source, R.id.tv_turn_for_ir, "field 'tvTurnForIr'", TextView.class);
    target.tvTurnForPsp = Utils.findRequiredViewAsType(source, R.id.tv_turn_for_psp, "field 'tvTurnForPsp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ir_guide, "field 'tvIrGuide' and method 'onClickIRGuide'");
    target.tvIrGuide = Utils.castView(view, R.id.ir_guide, "field 'tvIrGuide'", TextView.class);
    viewIrGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIRGuide();
      }
    });
    // btnCruise is stored without a listener; the click handler for cruise goes on the rl_cruise
    // container in the next lookup.
    target.btnCruise = Utils.findRequiredViewAsType(source, R.id.btn_cruise, "field 'btnCruise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_cruise, "field 'cruiseRl' and method 'onClickCruise'");
    target.cruiseRl = Utils.castView(view, R.id.rl_cruise, "field 'cruiseRl'", RelativeLayout.class);
    viewRlCruise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCruise();
      }
    });
    // The whole mobile play control row is clickable and calls onClcikMobileControl.
    view = Utils.findRequiredView(source, R.id.layout_mobile_play_control, "field 'mobilePlayControlLayout' and method 'onClcikMobileControl'");
    target.mobilePlayControlLayout = Utils.castView(view, R.id.layout_mobile_play_control, "field 'mobilePlayControlLayout'", LinearLayout.class);
    viewLayoutMobilePlayControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikMobileControl();
      }
    });
    // ivLandBackBtn is stored as a plain View with no castView, so any view class under
    // btn_land_back is accepted; only its presence is checked.
    view = Utils.findRequiredView(source, R.id.btn_land_back, "field 'ivLandBackBtn' and method 'onClickBack'");
    target.ivLandBackBtn = view;
    viewBtnLandBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // ivLandMoreBtn is also a plain View, and no click listener is attached to it in this class.
    target.ivLandMoreBtn = Utils.findRequiredView(source, R.id.btn_land_more_cmd, "field 'ivLandMoreBtn'");
    target.overallLayout = Utils.findRequiredViewAsType(source, R.id.layout_overall, "field 'overallLayout'", LinearLayout.class);
    // overall must be a RoundImageView; the layout holding it is bound on the line above.
    target.overall = Utils.findRequiredViewAsType(source, R.id.overall, "field 'overall'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "field 'btnFullscreen' and method 'onClickFullscreen'");
    target.btnFullscreen = Utils.castView(view, R.id.btn_fullscreen, "field 'btnFullscreen'", ImageView.class);
    viewBtnFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullscreen();
      }
    });
    // The capture thumbnail is clickable; its tip text and container, bound next, are stored
    // without listeners.
    view = Utils.findRequiredView(source, R.id.capture_thumb, "field 'captureThumb' and method 'onClcikCaptureThumb'");
    target.captureThumb = Utils.castView(view, R.id.capture_thumb, "field 'captureThumb'", RoundImageView.class);
    viewCaptureThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikCaptureThumb();
      }
    });
    target.tvCaptureThumb = Utils.findRequiredViewAsType(source, R.id.tv_capture_tip, "field 'tvCaptureThumb'", TextView.class);
    target.captureThumbRl = Utils.findRequiredViewAsType(source, R.id.capture_thumb_rl, "field 'captureThumbRl'", RelativeLayout.class);
    // btnScreenShot is stored only; portrait screenshot clicks go to the rl_screenshot container,
    // while the landscape icon on the next lookup has its own handler, onClickLandScreenshot.
    target.btnScreenShot = Utils.findRequiredViewAsType(source, R.id.btn_screenshot, "field 'btnScreenShot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_land_screenshot, "field 'btnScreenShotLand' and method 'onClickLandScreenshot'");
    target.btnScreenShotLand = Utils.castView(view, R.id.icon_land_screenshot, "field 'btnScreenShotLand'", ImageView.class);
    viewIconLandScreenshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandScreenshot();
      }
    });
    target.tvScreenShot = Utils.findRequiredViewAsType(source, R.id.tv_screenshot, "field 'tvScreenShot'", TextView.class);
    // Clicks on the portrait screenshot container call onClickScreenshot, distinct from the
    // landscape handler above.
    view = Utils.findRequiredView(source, R.id.rl_screenshot, "field 'screenShotRl' and method 'onClickScreenshot'");
    target.screenShotRl = Utils.castView(view, R.id.rl_screenshot, "field 'screenShotRl'", RelativeLayout.class);
    viewRlScreenshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreenshot();
      }
    });
    // The talk feature follows the same split as screenshot: btnTalk only stored, icon_land_talk
    // handled by onClickLandTalk, and the rl_talk container handled by clickTalk.
    target.btnTalk = Utils.findRequiredViewAsType(source, R.id.btn_talk, "field 'btnTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_land_talk, "field 'btnTalkLand' and method 'onClickLandTalk'");
    target.btnTalkLand = Utils.castView(view, R.id.icon_land_talk, "field 'btnTalkLand'", ImageView.class);
    viewIconLandTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandTalk();
      }
    });
    // The landscape quality label is a TextView and has its own handler, apart from the portrait
    // btn_video_quality bound later.
    view = Utils.findRequiredView(source, R.id.land_video_quality, "field 'tvLandVideoQuality' and method 'onClickLandVideoQuality'");
    target.tvLandVideoQuality = Utils.castView(view, R.id.land_video_quality, "field 'tvLandVideoQuality'", TextView.class);
    viewLandVideoQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandVideoQuality();
      }
    });
    target.tvTalk = Utils.findRequiredViewAsType(source, R.id.tv_talk, "field 'tvTalk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_talk, "field 'talkRl' and method 'clickTalk'");
    target.talkRl = Utils.castView(view, R.id.rl_talk, "field 'talkRl'", RelativeLayout.class);
    viewRlTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // Record follows the same pattern: btnRecord stored only, icon_land_record calls
    // onClickLandRecord, and rl_record calls clickRecord.
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_land_record, "field 'btnRecordLand' and method 'onClickLandRecord'");
    target.btnRecordLand = Utils.castView(view, R.id.icon_land_record, "field 'btnRecordLand'", ImageView.class);
    viewIconLandRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record, "field 'recordRl' and method 'clickRecord'");
    target.recordRl = Utils.castView(view, R.id.rl_record, "field 'recordRl'", RelativeLayout.class);
    viewRlRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    // IR, psp and cruise icons and labels are stored without listeners; of their containers,
    // rl_psp gets onClickPsp below, while rl_ir is only stored, with no listener in this class.
    target.btnIR = Utils.findRequiredViewAsType(source, R.id.btn_ir, "field 'btnIR'", ImageView.class);
    target.tvIR = Utils.findRequiredViewAsType(source, R.id.tv_ir, "field 'tvIR'", TextView.class);
    target.btnPsp = Utils.findRequiredViewAsType(source, R.id.btn_psp, "field 'btnPsp'", ImageView.class);
    target.tvPsp = Utils.findRequiredViewAsType(source, R.id.tv_psp, "field 'tvPsp'", TextView.class);
    target.tvCruise = Utils.findRequiredViewAsType(source, R.id.tv_cruise, "field 'tvCruise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_psp, "field 'pspRl' and method 'onClickPsp'");
    target.pspRl = Utils.castView(view, R.id.rl_psp, "field 'pspRl'", RelativeLayout.class);
    viewRlPsp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPsp();
      }
    });
    // btn_video_quality is stored as tvVideoQuality and must be a TextView or subclass; otherwise
    // castView throws naming field 'tvVideoQuality'.
    view = Utils.findRequiredView(source, R.id.btn_video_quality, "field 'tvVideoQuality' and method 'onClickVideoQuality'");
    target.tvVideoQuality = Utils.castView(view, R.id.btn_video_quality, "field 'tvVideoQuality'", TextView.class);
    viewBtnVideoQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoQuality();
      }
    });
    // The quality menu layout, the two grids and both traffic labels are stored only; the quality
    // choices inside the menu are wired separately near the end.
    target.qualityLayout = Utils.findRequiredViewAsType(source, R.id.video_quality_layout, "field 'qualityLayout'", LinearLayout.class);
    target.pspGridview = Utils.findRequiredViewAsType(source, R.id.psp_gridview, "field 'pspGridview'", GridView.class);
    target.irGridView = Utils.findRequiredViewAsType(source, R.id.ir_gridview, "field 'irGridView'", GridView.class);
    target.trafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv, "field 'trafficTv'", TextView.class);
    target.LSTrafficTv = Utils.findRequiredViewAsType(source, R.id.traffic_tv_land, "field 'LSTrafficTv'", TextView.class);
    // rl_msg calls turn2MessageActivity and rl_history calls onClickHistory; both containers are
    // also kept in fragment fields.
    view = Utils.findRequiredView(source, R.id.rl_msg, "field 'msgRl' and method 'turn2MessageActivity'");
    target.msgRl = Utils.castView(view, R.id.rl_msg, "field 'msgRl'", RelativeLayout.class);
    viewRlMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turn2MessageActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'historyRl' and method 'onClickHistory'");
    target.historyRl = Utils.castView(view, R.id.rl_history, "field 'historyRl'", RelativeLayout.class);
    viewRlHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHistory();
      }
    });
    // Both direction controls must be RockerView instances, one from each of the two ids, stored
    // in separate fields.
    target.voiceRl = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceRl'", LinearLayout.class);
    target.rockerView = Utils.findRequiredViewAsType(source, R.id.direction_control_rockerview, "field 'rockerView'", RockerView.class);
    target.verticalRockerView = Utils.findRequiredViewAsType(source, R.id.direction_control_vertical_rockerview, "field 'verticalRockerView'", RockerView.class);
    // The landscape direction button is clickable, while the direction and IR layouts bound after
    // it are stored only.
    view = Utils.findRequiredView(source, R.id.land_direction, "field 'btnLandDirection' and method 'onClickLandDirection'");
    target.btnLandDirection = Utils.castView(view, R.id.land_direction, "field 'btnLandDirection'", ImageView.class);
    viewLandDirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandDirection();
      }
    });
    target.directionRl = Utils.findRequiredViewAsType(source, R.id.layout_direction, "field 'directionRl'", RelativeLayout.class);
    target.irRl = Utils.findRequiredViewAsType(source, R.id.rl_ir, "field 'irRl'", RelativeLayout.class);
    // Portrait and landscape mute buttons are separate views with separate handlers, onClickVoice
    // and onClickLandVoice.
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onClickVoice'");
    target.btnVoice = Utils.castView(view, R.id.btn_voice, "field 'btnVoice'", ImageView.class);
    viewBtnVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_land_mute, "field 'btnVoiceLand' and method 'onClickLandVoice'");
    target.btnVoiceLand = Utils.castView(view, R.id.icon_land_mute, "field 'btnVoiceLand'", ImageView.class);
    viewIconLandMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLandVoice();
      }
    });
    // Status text views and layout containers from here on are stored only; none gets a listener.
    target.tvAudioing = Utils.findRequiredViewAsType(source, R.id.tv_audioing, "field 'tvAudioing'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvLandTalking = Utils.findRequiredViewAsType(source, R.id.tv_land_talking, "field 'tvLandTalking'", TextView.class);
    target.tvLandTalkTip = Utils.findRequiredViewAsType(source, R.id.tv_land_talk, "field 'tvLandTalkTip'", TextView.class);
    target.tvLandRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_land_record_time, "field 'tvLandRecordTime'", TextView.class);
    target.tvTalking = Utils.findRequiredViewAsType(source, R.id.tv_talking, "field 'tvTalking'", TextView.class);
    target.rlBottomControl = Utils.findRequiredViewAsType(source, R.id.rl_video_bottom, "field 'rlBottomControl'", RelativeLayout.class);
    // rlVideoBottom1 and rlVideoBottom3 are plain Views with no type check, unlike rlBottomControl
    // just above.
    target.rlVideoBottom1 = Utils.findRequiredView(source, R.id.rl_video_bottom_1, "field 'rlVideoBottom1'");
    target.rlVideoBottom3 = Utils.findRequiredView(source, R.id.rl_video_bottom_3, "field 'rlVideoBottom3'");
    target.rlLandVideoCmd = Utils.findRequiredViewAsType(source, R.id.rl_land_video_cmd, "field 'rlLandVideoCmd'", LinearLayout.class);
    target.rlLandTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_land_title_bar, "field 'rlLandTitleBar'", RelativeLayout.class);
    target.rlPosition = Utils.findRequiredViewAsType(source, R.id.rl_position, "field 'rlPosition'", RelativeLayout.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.fragmentRl = Utils.findRequiredViewAsType(source, R.id.fragment_special_video_rl, "field 'fragmentRl'", RelativeLayout.class);
    target.tvLanAudio = Utils.findRequiredViewAsType(source, R.id.tv_land_audio, "field 'tvLanAudio'", TextView.class);
    target.tvDevOffline = Utils.findRequiredViewAsType(source, R.id.dev_offline_layout, "field 'tvDevOffline'", RelativeLayout.class);
    // The add-IR panel and its close and done views are stored without listeners here, while the
    // psp close and done views that follow each get a handler.
    target.addIRRl = Utils.findRequiredViewAsType(source, R.id.add_ir_control, "field 'addIRRl'", RelativeLayout.class);
    target.addPspRl = Utils.findRequiredViewAsType(source, R.id.add_psp_control, "field 'addPspRl'", RelativeLayout.class);
    target.addPspRl2 = Utils.findRequiredViewAsType(source, R.id.add_psp_control_rl2, "field 'addPspRl2'", RelativeLayout.class);
    target.imgIRCancle = Utils.findRequiredViewAsType(source, R.id.btn_close_ir, "field 'imgIRCancle'", ImageView.class);
    target.imgIRDone = Utils.findRequiredViewAsType(source, R.id.btn_ir_done, "field 'imgIRDone'", TextView.class);
    // psp close and done call onClickClosePsp and onClickPspDone; imgPspDone must be a TextView
    // even though imgPspCancle is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_close_psp, "field 'imgPspCancle' and method 'onClickClosePsp'");
    target.imgPspCancle = Utils.castView(view, R.id.btn_close_psp, "field 'imgPspCancle'", ImageView.class);
    viewBtnClosePsp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClosePsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_psp_done, "field 'imgPspDone' and method 'onClickPspDone'");
    target.imgPspDone = Utils.castView(view, R.id.btn_psp_done, "field 'imgPspDone'", TextView.class);
    viewBtnPspDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspDone();
      }
    });
    // The add-psp close and done images have their own handlers, separate from the psp close and
    // done views above.
    view = Utils.findRequiredView(source, R.id.img_add_psp_close, "field 'imgPspAddClose' and method 'onClcikPspAddClose'");
    target.imgPspAddClose = Utils.castView(view, R.id.img_add_psp_close, "field 'imgPspAddClose'", ImageView.class);
    viewImgAddPspClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikPspAddClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_psp_done, "field 'imgPspAddDone' and method 'onClickPspAddDone'");
    target.imgPspAddDone = Utils.castView(view, R.id.img_add_psp_done, "field 'imgPspAddDone'", ImageView.class);
    viewImgAddPspDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspAddDone();
      }
    });
    // Guide image, auto icon and the two first-add containers are stored only; the image that
    // triggers a first psp add is wired later via img_add_psp_first.
    target.imgPanoGuide = Utils.findRequiredViewAsType(source, R.id.img_pano_guide, "field 'imgPanoGuide'", ImageView.class);
    target.ivAuto = Utils.findRequiredViewAsType(source, R.id.iv_item_auto, "field 'ivAuto'", ImageView.class);
    target.pspFirstAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_psp, "field 'pspFirstAdd'", RelativeLayout.class);
    target.irFirstAdd = Utils.findRequiredViewAsType(source, R.id.rl_add_ir, "field 'irFirstAdd'", RelativeLayout.class);
    // The two psp tip texts are both stored and clickable, each with its own handler.
    view = Utils.findRequiredView(source, R.id.psp_tip1, "field 'tvPspTip1' and method 'onClickPspTip1'");
    target.tvPspTip1 = Utils.castView(view, R.id.psp_tip1, "field 'tvPspTip1'", TextView.class);
    viewPspTip1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspTip1();
      }
    });
    target.tvPspMostTip = Utils.findRequiredViewAsType(source, R.id.tv_psp_most_tip, "field 'tvPspMostTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psp_tip2, "field 'tvPspTip2' and method 'onClickPspTip2'");
    target.tvPspTip2 = Utils.castView(view, R.id.psp_tip2, "field 'tvPspTip2'", TextView.class);
    viewPspTip2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspTip2();
      }
    });
    // Panorama drawing, cover, loading and shade views are stored only; the draw buttons
    // btn_first_draw and btn_overall_draw are wired at the end.
    target.tvIrMostTip = Utils.findRequiredViewAsType(source, R.id.tv_ir_most_tip, "field 'tvIrMostTip'", TextView.class);
    target.overFirstDraw = Utils.findRequiredViewAsType(source, R.id.overall_first_draw, "field 'overFirstDraw'", RelativeLayout.class);
    target.imgOverDraw = Utils.findRequiredViewAsType(source, R.id.overall_draw, "field 'imgOverDraw'", ImageView.class);
    target.coverOverall = Utils.findRequiredViewAsType(source, R.id.cover_overall, "field 'coverOverall'", ImageView.class);
    target.tvNoPanoShareTip = Utils.findRequiredViewAsType(source, R.id.tv_nopano_share_tip, "field 'tvNoPanoShareTip'", TextView.class);
    target.panoLoading = Utils.findRequiredViewAsType(source, R.id.pano_loading, "field 'panoLoading'", RelativeLayout.class);
    target.tvPanoLoading = Utils.findRequiredViewAsType(source, R.id.tv_panoLoading, "field 'tvPanoLoading'", TextView.class);
    target.panoramaShadeRl = Utils.findRequiredViewAsType(source, R.id.panorama_shade_rl, "field 'panoramaShadeRl'", RelativeLayout.class);
    target.tvLandTitle = Utils.findRequiredViewAsType(source, R.id.tv_land_title, "field 'tvLandTitle'", TextView.class);
    target.videoScroll = Utils.findRequiredViewAsType(source, R.id.ri_video_scroll, "field 'videoScroll'", ScrollView.class);
    target.verticalCmdRl = Utils.findRequiredViewAsType(source, R.id.vertical_cmd_rl, "field 'verticalCmdRl'", RelativeLayout.class);
    // From here to the end, each view is looked up only to attach a click handler; the fragment
    // keeps no field for it, so its reference lives only in the viewXxx field used by unbind().
    view = Utils.findRequiredView(source, R.id.iv_decorate_close, "method 'onClickDecorate'");
    viewIvDecorateClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecorate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auto, "method 'onClickAutoPlay'");
    viewBtnAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.pspCover, "method 'onClickPspCover'");
    viewPspcover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPspCover();
      }
    });
    view = Utils.findRequiredView(source, R.id.shade_rl, "method 'onClcikShade'");
    viewShadeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikShade();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_layout, "method 'onClickOfflineRetry'");
    viewRetryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfflineRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_local_file, "method 'onClickLocalFile'");
    viewBtnLocalFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocalFile();
      }
    });
    // The handler name OnClickMobilePlay starts with a capital letter, as the fragment declares
    // it.
    view = Utils.findRequiredView(source, R.id.img_mobile_play, "method 'OnClickMobilePlay'");
    viewImgMobilePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMobilePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ir_help, "method 'onClickIrHelp'");
    viewImgIrHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIrHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_ir_close, "method 'onClickIRAddClose'");
    viewImgAddIrClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIRAddClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_psp_help, "method 'onClcikPspHelp'");
    viewImgPspHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikPspHelp();
      }
    });
    // btn_setting calls onClickSetLand.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSetLand'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetLand();
      }
    });
    // btn_hd, btn_standard and btn_smooth each call their own handler; because all debouncing
    // listeners share one flag, tapping two of them in the same frame runs only the first.
    view = Utils.findRequiredView(source, R.id.btn_hd, "method 'onClickHD'");
    viewBtnHd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHD();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_standard, "method 'onClcikStandard'");
    viewBtnStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikStandard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smooth, "method 'onClcikSmooth'");
    viewBtnSmooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClcikSmooth();
      }
    });
    // img_add_psp_first starts the first psp add through onClickFirstAddPsp.
    view = Utils.findRequiredView(source, R.id.img_add_psp_first, "method 'onClickFirstAddPsp'");
    viewImgAddPspFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFirstAddPsp();
      }
    });
    // The two panorama draw buttons call onClickOverFirstDraw and onClickOverallDraw.
    view = Utils.findRequiredView(source, R.id.btn_first_draw, "method 'onClickOverFirstDraw'");
    viewBtnFirstDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverFirstDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_overall_draw, "method 'onClickOverallDraw'");
    viewBtnOverallDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverallDraw();
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time; otherwise clears everything this
   * constructor set, then the superclass's bindings.
   */
  @Override
  public void unbind() {
    SpecialVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a repeated call.
    this.target = null;

    // After these assignments, fragment code that still reads any of these fields gets null, so it
    // must not touch them after unbind().
    target.decorateRl = null;
    target.guideFramLayout = null;
    target.imgFaceGuide = null;
    target.sleepRl = null;
    target.sleepLayout = null;
    target.openSleepRl = null;
    target.imgChangePtz = null;
    target.imgChangePtzOverall = null;
    target.btnChangeOverall = null;
    target.pspControlRl = null;
    target.irControlRl = null;
    target.slideGuideRl = null;
    target.tvTurnForIr = null;
    target.tvTurnForPsp = null;
    target.tvIrGuide = null;
    target.btnCruise = null;
    target.cruiseRl = null;
    target.mobilePlayControlLayout = null;
    target.ivLandBackBtn = null;
    target.ivLandMoreBtn = null;
    target.overallLayout = null;
    target.overall = null;
    target.btnFullscreen = null;
    target.captureThumb = null;
    target.tvCaptureThumb = null;
    target.captureThumbRl = null;
    target.btnScreenShot = null;
    target.btnScreenShotLand = null;
    target.tvScreenShot = null;
    target.screenShotRl = null;
    target.btnTalk = null;
    target.btnTalkLand = null;
    target.tvLandVideoQuality = null;
    target.tvTalk = null;
    target.talkRl = null;
    target.btnRecord = null;
    target.btnRecordLand = null;
    target.recordRl = null;
    target.tvRecord = null;
    target.btnIR = null;
    target.tvIR = null;
    target.btnPsp = null;
    target.tvPsp = null;
    target.tvCruise = null;
    target.pspRl = null;
    target.tvVideoQuality = null;
    target.qualityLayout = null;
    target.pspGridview = null;
    target.irGridView = null;
    target.trafficTv = null;
    target.LSTrafficTv = null;
    target.msgRl = null;
    target.historyRl = null;
    target.voiceRl = null;
    target.rockerView = null;
    target.verticalRockerView = null;
    target.btnLandDirection = null;
    target.directionRl = null;
    target.irRl = null;
    target.btnVoice = null;
    target.btnVoiceLand = null;
    target.tvAudioing = null;
    target.tvRecordTime = null;
    target.tvLandTalking = null;
    target.tvLandTalkTip = null;
    target.tvLandRecordTime = null;
    target.tvTalking = null;
    target.rlBottomControl = null;
    target.rlVideoBottom1 = null;
    target.rlVideoBottom3 = null;
    target.rlLandVideoCmd = null;
    target.rlLandTitleBar = null;
    target.rlPosition = null;
    target.tvLive = null;
    target.fragmentRl = null;
    target.tvLanAudio = null;
    target.tvDevOffline = null;
    target.addIRRl = null;
    target.addPspRl = null;
    target.addPspRl2 = null;
    target.imgIRCancle = null;
    target.imgIRDone = null;
    target.imgPspCancle = null;
    target.imgPspDone = null;
    target.imgPspAddClose = null;
    target.imgPspAddDone = null;
    target.imgPanoGuide = null;
    target.ivAuto = null;
    target.pspFirstAdd = null;
    target.irFirstAdd = null;
    target.tvPspTip1 = null;
    target.tvPspMostTip = null;
    target.tvPspTip2 = null;
    target.tvIrMostTip = null;
    target.overFirstDraw = null;
    target.imgOverDraw = null;
    target.coverOverall = null;
    target.tvNoPanoShareTip = null;
    target.panoLoading = null;
    target.tvPanoLoading = null;
    target.panoramaShadeRl = null;
    target.tvLandTitle = null;
    target.videoScroll = null;
    target.verticalCmdRl = null;

    // Each anonymous listener holds the fragment through the captured target, so removing it keeps
    // these views from referencing the fragment.
    viewFramlayoutGuideLayout.setOnClickListener(null);
    viewFramlayoutGuideLayout = null;
    viewSleepRl.setOnClickListener(null);
    viewSleepRl = null;
    viewOpenSleepRl.setOnClickListener(null);
    viewOpenSleepRl = null;
    viewImgChangePtz.setOnClickListener(null);
    viewImgChangePtz = null;
    viewImgChangePtzOverall.setOnClickListener(null);
    viewImgChangePtzOverall = null;
    viewImgChangeOverall.setOnClickListener(null);
    viewImgChangeOverall = null;
    viewSlideGuideLayout.setOnClickListener(null);
    viewSlideGuideLayout = null;
    viewIrGuide.setOnClickListener(null);
    viewIrGuide = null;
    viewRlCruise.setOnClickListener(null);
    viewRlCruise = null;
    viewLayoutMobilePlayControl.setOnClickListener(null);
    viewLayoutMobilePlayControl = null;
    viewBtnLandBack.setOnClickListener(null);
    viewBtnLandBack = null;
    viewBtnFullscreen.setOnClickListener(null);
    viewBtnFullscreen = null;
    viewCaptureThumb.setOnClickListener(null);
    viewCaptureThumb = null;
    viewIconLandScreenshot.setOnClickListener(null);
    viewIconLandScreenshot = null;
    viewRlScreenshot.setOnClickListener(null);
    viewRlScreenshot = null;
    viewIconLandTalk.setOnClickListener(null);
    viewIconLandTalk = null;
    viewLandVideoQuality.setOnClickListener(null);
    viewLandVideoQuality = null;
    viewRlTalk.setOnClickListener(null);
    viewRlTalk = null;
    viewIconLandRecord.setOnClickListener(null);
    viewIconLandRecord = null;
    viewRlRecord.setOnClickListener(null);
    viewRlRecord = null;
    viewRlPsp.setOnClickListener(null);
    viewRlPsp = null;
    viewBtnVideoQuality.setOnClickListener(null);
    viewBtnVideoQuality = null;
    viewRlMsg.setOnClickListener(null);
    viewRlMsg = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
    viewLandDirection.setOnClickListener(null);
    viewLandDirection = null;
    viewBtnVoice.setOnClickListener(null);
    viewBtnVoice = null;
    viewIconLandMute.setOnClickListener(null);
    viewIconLandMute = null;
    viewBtnClosePsp.setOnClickListener(null);
    viewBtnClosePsp = null;
    viewBtnPspDone.setOnClickListener(null);
    viewBtnPspDone = null;
    viewImgAddPspClose.setOnClickListener(null);
    viewImgAddPspClose = null;
    viewImgAddPspDone.setOnClickListener(null);
    viewImgAddPspDone = null;
    viewPspTip1.setOnClickListener(null);
    viewPspTip1 = null;
    viewPspTip2.setOnClickListener(null);
    viewPspTip2 = null;
    viewIvDecorateClose.setOnClickListener(null);
    viewIvDecorateClose = null;
    viewBtnAuto.setOnClickListener(null);
    viewBtnAuto = null;
    viewPspcover.setOnClickListener(null);
    viewPspcover = null;
    viewShadeRl.setOnClickListener(null);
    viewShadeRl = null;
    viewRetryLayout.setOnClickListener(null);
    viewRetryLayout = null;
    viewBtnLocalFile.setOnClickListener(null);
    viewBtnLocalFile = null;
    viewImgMobilePlay.setOnClickListener(null);
    viewImgMobilePlay = null;
    viewImgIrHelp.setOnClickListener(null);
    viewImgIrHelp = null;
    viewImgAddIrClose.setOnClickListener(null);
    viewImgAddIrClose = null;
    viewImgPspHelp.setOnClickListener(null);
    viewImgPspHelp = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
    viewBtnHd.setOnClickListener(null);
    viewBtnHd = null;
    viewBtnStandard.setOnClickListener(null);
    viewBtnStandard = null;
    viewBtnSmooth.setOnClickListener(null);
    viewBtnSmooth = null;
    viewImgAddPspFirst.setOnClickListener(null);
    viewImgAddPspFirst = null;
    viewBtnFirstDraw.setOnClickListener(null);
    viewBtnFirstDraw = null;
    viewBtnOverallDraw.setOnClickListener(null);
    viewBtnOverallDraw = null;

    // The superclass is unbound last, the reverse of the constructor, where it was bound first.
    super.unbind();
  }
}
