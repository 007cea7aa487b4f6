/*
 * Connects a SettingActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by resource id under a source view, writes typed
 * references into the activity's fields, and attaches debounced click listeners that forward to
 * activity methods such as onClickName or reLoad. Views that carry a listener are also kept in
 * this class's own fields, because unbind needs them to remove those listeners again. unbind may
 * run only once: the first call clears the target reference, so a second call throws
 * IllegalStateException.
 */
package com.garviza.video.plugin.c314.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

/**
 * Implements the ButterKnife Unbinder contract, so the activity can keep this object and call
 * unbind when its views should be released. The type parameter T lets a subclass of
 * SettingActivity be bound through the same set of fields and methods.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind. A null value is how unbind
   * recognizes that the bindings were already released.
   */
  protected T target;

  /**
   * Each of these holds a view that received a click listener, whether or not the activity also
   * has a field for it, so unbind can detach exactly the listeners the constructor attached. Views
   * found only to fill activity fields are not kept here.
   */
  private View deviceNameRowView;
  private View devicePositionRowView;
  private View deviceInfoRowView;
  private View securitySettingRowView;
  private View permissionSettingRowView;
  private View sdPlanManageRowView;
  private View deviceInitRowView;
  private View reloadCloudView;
  private View removeCloudRowView;
  private View deviceReloadView;
  private View faceManageRowView;
  private View timingCruiseRowView;
  private View remoteManageRowView;
  private View notifyManageRowView;
  private View cloudServiceRowView;
  private View localFileRowView;
  private View termServiceRowView;
  private View privacyRowView;
  private View aboutRowView;
  private View irRemoteRowView;
  private View irNightRowView;
  private View ledReloadView;
  private View cancelBindRowView;
  private View ledHelpView;
  private View flipReloadView;
  private View aiRowView;
  private View denyServiceRowView;
  private View voiceHelpRowView;
  private View devNetRowView;
  private View gestureReloadView;
  private View cameraDecorateRowView;
  private View gestureHelpView;
  /**
   * The title bar's left image has no activity field, so this reference is the only way the
   * binding can reach it to clear its listener.
   */
  private View backView;
  private View guideRowView;
  private View historyRowView;
  private View versionRowView;

  /**
   * Runs on the UI thread and fails fast. Every lookup is a required one, so a layout that lacks a
   * listed id, or holds a view of another type, throws IllegalStateException during construction;
   * the quoted description names the field or method that needed the view. Each lookup is
   * independent, so their order does not matter, but all must succeed before the activity uses any
   * field.
   */
  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call. The description string, for
    // example "field 'msgTitle'", appears in the exception message when the id is absent.
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    View view;
    // For rows that both fill a field and handle clicks, the view is looked up once as a plain
    // View. It is then cast for the field and reused for the listener, so the field and the click
    // target are the same object.
    view = Utils.findRequiredView(source, R.id.name_rl, "field 'deviceNameRl' and method 'onClickName'");
    target.deviceNameRl = Utils.castView(view, R.id.name_rl, "field 'deviceNameRl'", RelativeLayout.class);
    // Kept here before the listener is attached, so unbind can later call setOnClickListener(null)
    // on this same view.
    deviceNameRowView = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // on the next main-thread pass. Two quick taps, even on different rows, therefore run only the
    // first handler. The anonymous class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickName();
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.position_rl, "field 'devicePositionRl' and method 'onClickPosition'");
    target.devicePositionRl = Utils.castView(view, R.id.position_rl, "field 'devicePositionRl'", RelativeLayout.class);
    devicePositionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPosition();
      }
    });
    target.devicePosition = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'devicePosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dev_info_rl, "field 'deviceInfoRl' and method 'onClickDevInfo'");
    target.deviceInfoRl = Utils.castView(view, R.id.dev_info_rl, "field 'deviceInfoRl'", RelativeLayout.class);
    deviceInfoRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDevInfo();
      }
    });
    // Switches, progress bars and value texts bound without listeners are only exposed to the
    // activity, which reads and updates them itself. This class attaches no change handling to
    // them.
    target.alarmNotifyToggle = Utils.findRequiredViewAsType(source, R.id.toggle_device_alarm, "field 'alarmNotifyToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.security_rl, "field 'securitySettingRl' and method 'onClickSecurity'");
    target.securitySettingRl = Utils.castView(view, R.id.security_rl, "field 'securitySettingRl'", RelativeLayout.class);
    securitySettingRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSecurity();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_permission_rl, "field 'permissionSettingRl' and method 'onClickPermission'");
    target.permissionSettingRl = Utils.castView(view, R.id.auto_permission_rl, "field 'permissionSettingRl'", RelativeLayout.class);
    permissionSettingRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPermission();
      }
    });
    // The field name sdPlanManangeRl is spelled as the activity declares it. Renaming it there
    // needs the same change here and in unbind, or this class stops compiling.
    view = Utils.findRequiredView(source, R.id.sd_plan_manage_rl, "field 'sdPlanManangeRl' and method 'onClickSD'");
    target.sdPlanManangeRl = Utils.castView(view, R.id.sd_plan_manage_rl, "field 'sdPlanManangeRl'", RelativeLayout.class);
    sdPlanManageRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSD();
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_init_rl, "field 'deviceInitRl' and method 'onClickInit'");
    target.deviceInitRl = Utils.castView(view, R.id.dev_init_rl, "field 'deviceInitRl'", RelativeLayout.class);
    deviceInitRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInit();
      }
    });
    // The cloud row is bound as a progress bar, a switch and a reload text. Only the reload text
    // forwards clicks, to reloadCloud.
    target.progressCloud = Utils.findRequiredViewAsType(source, R.id.progress_cloud, "field 'progressCloud'", ProgressBar.class);
    target.cloudSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_cloud, "field 'cloudSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.reload_cloud, "field 'tvCloudReload' and method 'reloadCloud'");
    target.tvCloudReload = Utils.castView(view, R.id.reload_cloud, "field 'tvCloudReload'", TextView.class);
    reloadCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloadCloud();
      }
    });
    // stopCloudRl is found but gets no listener. Its id must still be present in the layout, even
    // though taps on it are not handled through this binding.
    target.stopCloudRl = Utils.findRequiredViewAsType(source, R.id.stop_cloud_rl, "field 'stopCloudRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.remove_cloud_rl, "field 'removeCloudRl' and method 'onClickRemoveCloud'");
    target.removeCloudRl = Utils.castView(view, R.id.remove_cloud_rl, "field 'removeCloudRl'", RelativeLayout.class);
    removeCloudRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveCloud();
      }
    });
    // The camera row follows the same progress, switch and reload pattern as the cloud row, with
    // taps on the reload text calling reLoad.
    target.deviceProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_dev_carema, "field 'deviceProgressBar'", ProgressBar.class);
    target.deviceCaremaToggle = Utils.findRequiredViewAsType(source, R.id.toggle_device_carema, "field 'deviceCaremaToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.dev_carema_reload, "field 'deviceTxtReload' and method 'reLoad'");
    target.deviceTxtReload = Utils.castView(view, R.id.dev_carema_reload, "field 'deviceTxtReload'", TextView.class);
    deviceReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reLoad();
      }
    });
    target.panoPictureToggle = Utils.findRequiredViewAsType(source, R.id.toggle_pano_picture, "field 'panoPictureToggle'", Switch.class);
    // faceRecogizedRl only fills a field. The separate face_manage_rl row below is the one whose
    // taps reach onClickFace.
    target.faceRecogizedRl = Utils.findRequiredViewAsType(source, R.id.face_recogized_rl, "field 'faceRecogizedRl'", RelativeLayout.class);
    target.faceRecognizeToggle = Utils.findRequiredViewAsType(source, R.id.toggle_face_recognize, "field 'faceRecognizeToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.face_manage_rl, "field 'faceManangeRl' and method 'onClickFace'");
    target.faceManangeRl = Utils.castView(view, R.id.face_manage_rl, "field 'faceManangeRl'", RelativeLayout.class);
    faceManageRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFace();
      }
    });
    view = Utils.findRequiredView(source, R.id.timing_cruise_rl, "field 'timingCruiseRl' and method 'onClickCruise'");
    target.timingCruiseRl = Utils.castView(view, R.id.timing_cruise_rl, "field 'timingCruiseRl'", RelativeLayout.class);
    timingCruiseRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCruise();
      }
    });
    target.txtCruiseDesc = Utils.findRequiredViewAsType(source, R.id.txt_cruise_desc, "field 'txtCruiseDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remote_manange_rl, "field 'remoteManangeRl' and method 'onClickRemote'");
    target.remoteManangeRl = Utils.castView(view, R.id.remote_manange_rl, "field 'remoteManangeRl'", RelativeLayout.class);
    remoteManageRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_manange_rl, "field 'notifyManangeRl' and method 'onClickNotify'");
    target.notifyManangeRl = Utils.castView(view, R.id.notify_manange_rl, "field 'notifyManangeRl'", RelativeLayout.class);
    notifyManageRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_rl, "field 'cloudServiceRl' and method 'onClickCloud'");
    target.cloudServiceRl = Utils.castView(view, R.id.cloud_rl, "field 'cloudServiceRl'", RelativeLayout.class);
    cloudServiceRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloud();
      }
    });
    target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud_value, "field 'tvCloud'", TextView.class);
    view = Utils.findRequiredView(source, R.id.local_file_rl, "field 'localFileRl' and method 'onClickLocalFile'");
    target.localFileRl = Utils.castView(view, R.id.local_file_rl, "field 'localFileRl'", RelativeLayout.class);
    localFileRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocalFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.term_service_rl, "field 'termServiceRl' and method 'onClickTermService'");
    target.termServiceRl = Utils.castView(view, R.id.term_service_rl, "field 'termServiceRl'", RelativeLayout.class);
    termServiceRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTermService();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_rl, "field 'privacyRl' and method 'onClickPrivacy'");
    target.privacyRl = Utils.castView(view, R.id.privacy_rl, "field 'privacyRl'", RelativeLayout.class);
    privacyRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacy();
      }
    });
    // Field names such as AboutRl and IRnightRl are used exactly as the activity declares them.
    // Assigning them from here requires those fields to be visible within this package.
    view = Utils.findRequiredView(source, R.id.about_rl, "field 'AboutRl' and method 'onClickAbout'");
    target.AboutRl = Utils.castView(view, R.id.about_rl, "field 'AboutRl'", RelativeLayout.class);
    aboutRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_remote_rl, "field 'irRemoteRl' and method 'onClickIrRemote'");
    target.irRemoteRl = Utils.castView(view, R.id.dev_remote_rl, "field 'irRemoteRl'", RelativeLayout.class);
    irRemoteRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIrRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_night_rl, "field 'IRnightRl' and method 'onClickIRnight'");
    target.IRnightRl = Utils.castView(view, R.id.ir_night_rl, "field 'IRnightRl'", RelativeLayout.class);
    irNightRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIRnight();
      }
    });
    // The LED, motion tracking and gesture settings use the velravik_setting_ ids. Each switch is
    // bound without a listener, while the matching reload text or help image carries the click.
    target.ledRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_rl, "field 'ledRl'", RelativeLayout.class);
    target.progressLED = Utils.findRequiredViewAsType(source, R.id.progress_dev_led, "field 'progressLED'", ProgressBar.class);
    target.ledbtn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_stb, "field 'ledbtn'", Switch.class);
    view = Utils.findRequiredView(source, R.id.dev_carema_led, "field 'txtLedReload' and method 'reLoadLed'");
    target.txtLedReload = Utils.castView(view, R.id.dev_carema_led, "field 'txtLedReload'", TextView.class);
    ledReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reLoadLed();
      }
    });
    target.motionTrackRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_rl, "field 'motionTrackRl'", RelativeLayout.class);
    target.motionTrackStb = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_stb, "field 'motionTrackStb'", Switch.class);
    target.tvIRvalue = Utils.findRequiredViewAsType(source, R.id.tv_ir_value, "field 'tvIRvalue'", TextView.class);
    // The cancel-bind row forwards to onClickDelete rather than a method named after the row, so
    // its handler must be looked up by that method name.
    view = Utils.findRequiredView(source, R.id.cancel_bind_rl, "field 'cancelBindRl' and method 'onClickDelete'");
    target.cancelBindRl = Utils.castView(view, R.id.cancel_bind_rl, "field 'cancelBindRl'", RelativeLayout.class);
    cancelBindRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    // The LED help target is cast to ImageView, so a layout that changes it to another view type
    // fails at castView.
    view = Utils.findRequiredView(source, R.id.led_guide_help, "field 'ledHelp' and method 'showLedHelp'");
    target.ledHelp = Utils.castView(view, R.id.led_guide_help, "field 'ledHelp'", ImageView.class);
    ledHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLedHelp();
      }
    });
    target.flipProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_flip, "field 'flipProgressBar'", ProgressBar.class);
    target.flipToggle = Utils.findRequiredViewAsType(source, R.id.toggle_flip, "field 'flipToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.dev_flip_reload, "field 'flipReload' and method 'reloadFlip'");
    target.flipReload = Utils.castView(view, R.id.dev_flip_reload, "field 'flipReload'", TextView.class);
    flipReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloadFlip();
      }
    });
    // myRl is the only target cast to LinearLayout. A layout that replaces it with a
    // RelativeLayout throws during binding.
    target.myRl = Utils.findRequiredViewAsType(source, R.id.setting_my_rl, "field 'myRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_ai_rl, "field 'aiRl' and method 'onClickAI'");
    target.aiRl = Utils.castView(view, R.id.setting_ai_rl, "field 'aiRl'", RelativeLayout.class);
    aiRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAI();
      }
    });
    target.flipRl = Utils.findRequiredViewAsType(source, R.id.flip_rl, "field 'flipRl'", RelativeLayout.class);
    // deny_term_service_rl is a separate row from term_service_rl, and each forwards to its own
    // handler, onClickDenyService and onClickTermService.
    view = Utils.findRequiredView(source, R.id.deny_term_service_rl, "field 'denyServiceRl' and method 'onClickDenyService'");
    target.denyServiceRl = Utils.castView(view, R.id.deny_term_service_rl, "field 'denyServiceRl'", RelativeLayout.class);
    denyServiceRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDenyService();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_help_rl, "field 'voiceHelp' and method 'onClickVoice'");
    target.voiceHelp = Utils.castView(view, R.id.voice_help_rl, "field 'voiceHelp'", RelativeLayout.class);
    voiceHelpRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_net_info_rl, "field 'devNetRl' and method 'onClickNetInfo'");
    target.devNetRl = Utils.castView(view, R.id.dev_net_info_rl, "field 'devNetRl'", RelativeLayout.class);
    devNetRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetInfo();
      }
    });
    target.progressGesture = Utils.findRequiredViewAsType(source, R.id.progress_dev_gesture, "field 'progressGesture'", ProgressBar.class);
    target.gesturebtn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_gesture_stb, "field 'gesturebtn'", Switch.class);
    view = Utils.findRequiredView(source, R.id.dev_carema_gesture, "field 'txtGestureReload' and method 'onClickGestureReload'");
    target.txtGestureReload = Utils.castView(view, R.id.dev_carema_gesture, "field 'txtGestureReload'", TextView.class);
    gestureReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGestureReload();
      }
    });
    target.gestureRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_gesture_rl, "field 'gestureRl'", RelativeLayout.class);
    target.autoSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_auto_play, "field 'autoSwitch'", Switch.class);
    // From here on the targets have no activity field, only a method. The description therefore
    // names just the method, and the view lives only in this class's holder fields.
    view = Utils.findRequiredView(source, R.id.camera_decorate_rl, "method 'onClickCameraDecorate'");
    cameraDecorateRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCameraDecorate();
      }
    });
    view = Utils.findRequiredView(source, R.id.gesture_guide_help, "method 'showGestureHelp'");
    gestureHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGestureHelp();
      }
    });
    // Taps on the title bar's left control reach onClickBack, subject to the same shared debounce
    // as every other row.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.dev_guide_rl, "method 'onClickGuide'");
    guideRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuide();
      }
    });
    // histoy_rl must match the resource id exactly as spelled. Correcting the spelling in the
    // layout alone would make this lookup throw.
    view = Utils.findRequiredView(source, R.id.histoy_rl, "method 'onClickHistory'");
    historyRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.version_rl, "method 'onClickVersion'");
    versionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVersion();
      }
    });
  }

  /**
   * Releases every reference the constructor created, in three phases: activity fields, then
   * listeners, then the target itself. CallSuper requires any subclass that overrides this method
   * to call this version, or those views and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the check and the field assignments below work on one reference,
    // while this.target is cleared only at the end.
    T target = this.target;
    // Guards against unbinding twice. After a first successful call this.target is null, so a
    // second call throws here before it reaches the holder fields, which would otherwise be null
    // and fail with NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields lets the view hierarchy be released even if the activity object
    // outlives its layout. Activity code that runs after unbind must expect these fields to be
    // null.
    target.msgTitle = null;
    target.deviceNameRl = null;
    target.deviceName = null;
    target.devicePositionRl = null;
    target.devicePosition = null;
    target.deviceInfoRl = null;
    target.alarmNotifyToggle = null;
    target.securitySettingRl = null;
    target.permissionSettingRl = null;
    target.sdPlanManangeRl = null;
    target.deviceInitRl = null;
    target.progressCloud = null;
    target.cloudSwitch = null;
    target.tvCloudReload = null;
    target.stopCloudRl = null;
    target.removeCloudRl = null;
    target.deviceProgressBar = null;
    target.deviceCaremaToggle = null;
    target.deviceTxtReload = null;
    target.panoPictureToggle = null;
    target.faceRecogizedRl = null;
    target.faceRecognizeToggle = null;
    target.faceManangeRl = null;
    target.timingCruiseRl = null;
    target.txtCruiseDesc = null;
    target.remoteManangeRl = null;
    target.notifyManangeRl = null;
    target.cloudServiceRl = null;
    target.tvCloud = null;
    target.localFileRl = null;
    target.termServiceRl = null;
    target.privacyRl = null;
    target.AboutRl = null;
    target.irRemoteRl = null;
    target.IRnightRl = null;
    target.ledRl = null;
    target.progressLED = null;
    target.ledbtn = null;
    target.txtLedReload = null;
    target.motionTrackRl = null;
    target.motionTrackStb = null;
    target.tvIRvalue = null;
    target.cancelBindRl = null;
    target.ledHelp = null;
    target.flipProgressBar = null;
    target.flipToggle = null;
    target.flipReload = null;
    target.myRl = null;
    target.aiRl = null;
    target.flipRl = null;
    target.denyServiceRl = null;
    target.voiceHelp = null;
    target.devNetRl = null;
    target.progressGesture = null;
    target.gesturebtn = null;
    target.txtGestureReload = null;
    target.gestureRl = null;
    target.autoSwitch = null;

    // Each listener must be removed because it captures target, so a view that outlived the
    // activity would otherwise keep the activity reachable. The holder is then nulled so this
    // object no longer references the view.
    deviceNameRowView.setOnClickListener(null);
    deviceNameRowView = null;
    devicePositionRowView.setOnClickListener(null);
    devicePositionRowView = null;
    deviceInfoRowView.setOnClickListener(null);
    deviceInfoRowView = null;
    securitySettingRowView.setOnClickListener(null);
    securitySettingRowView = null;
    permissionSettingRowView.setOnClickListener(null);
    permissionSettingRowView = null;
    sdPlanManageRowView.setOnClickListener(null);
    sdPlanManageRowView = null;
    deviceInitRowView.setOnClickListener(null);
    deviceInitRowView = null;
    reloadCloudView.setOnClickListener(null);
    reloadCloudView = null;
    removeCloudRowView.setOnClickListener(null);
    removeCloudRowView = null;
    deviceReloadView.setOnClickListener(null);
    deviceReloadView = null;
    faceManageRowView.setOnClickListener(null);
    faceManageRowView = null;
    timingCruiseRowView.setOnClickListener(null);
    timingCruiseRowView = null;
    remoteManageRowView.setOnClickListener(null);
    remoteManageRowView = null;
    notifyManageRowView.setOnClickListener(null);
    notifyManageRowView = null;
    cloudServiceRowView.setOnClickListener(null);
    cloudServiceRowView = null;
    localFileRowView.setOnClickListener(null);
    localFileRowView = null;
    termServiceRowView.setOnClickListener(null);
    termServiceRowView = null;
    privacyRowView.setOnClickListener(null);
    privacyRowView = null;
    aboutRowView.setOnClickListener(null);
    aboutRowView = null;
    irRemoteRowView.setOnClickListener(null);
    irRemoteRowView = null;
    irNightRowView.setOnClickListener(null);
    irNightRowView = null;
    ledReloadView.setOnClickListener(null);
    ledReloadView = null;
    cancelBindRowView.setOnClickListener(null);
    cancelBindRowView = null;
    ledHelpView.setOnClickListener(null);
    ledHelpView = null;
    flipReloadView.setOnClickListener(null);
    flipReloadView = null;
    aiRowView.setOnClickListener(null);
    aiRowView = null;
    denyServiceRowView.setOnClickListener(null);
    denyServiceRowView = null;
    voiceHelpRowView.setOnClickListener(null);
    voiceHelpRowView = null;
    devNetRowView.setOnClickListener(null);
    devNetRowView = null;
    gestureReloadView.setOnClickListener(null);
    gestureReloadView = null;
    // These last views have no activity field, so clearing their listeners here is the only
    // cleanup they get.
    cameraDecorateRowView.setOnClickListener(null);
    cameraDecorateRowView = null;
    gestureHelpView.setOnClickListener(null);
    gestureHelpView = null;
    backView.setOnClickListener(null);
    backView = null;
    guideRowView.setOnClickListener(null);
    guideRowView = null;
    historyRowView.setOnClickListener(null);
    historyRowView = null;
    versionRowView.setOnClickListener(null);
    versionRowView = null;

    // Cleared last so the guard above fires on any later call. This also drops the binding's own
    // reference to the activity.
    this.target = null;
  }
}
