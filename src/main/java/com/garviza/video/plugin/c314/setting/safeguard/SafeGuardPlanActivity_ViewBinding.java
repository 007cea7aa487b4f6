/*
 * Binds a SafeGuardPlanActivity to its layout. The constructor fills each view field on the target
 * from the source view and fails at once on a missing id or a wrong type. It also attaches
 * debouncing click listeners that forward to the activity's handlers for motion level, sound
 * level, add plan, all-day, custom time and back. Three views serve as both a field and a click
 * target, so each is looked up once and then cast. unbind reverses all of this and may run only
 * once.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SafeGuardPlanActivity_ViewBinding<T extends SafeGuardPlanActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind ends; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored on the target as
   * motionRl.
   */
  private View motionView;

  private View soundView;

  private View addPlanView;

  private View allDayView;

  private View customView;

  private View backView;

  @UiThread
  public SafeGuardPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    target.toggleNotifyEnable = Utils.findRequiredViewAsType(source, R.id.toggle_notify_enable, "field 'toggleNotifyEnable'", Switch.class);
    // One lookup serves both the motionRl field and the onClickMotion listener. castView then
    // checks the type, and the description string names both uses for any error message.
    view = Utils.findRequiredView(source, R.id.safeguard_motion_rl, "field 'motionRl' and method 'onClickMotion'");
    target.motionRl = Utils.castView(view, R.id.safeguard_motion_rl, "field 'motionRl'", RelativeLayout.class);
    motionView = view;
    // Forwarding to target.onClickMotion leaves the decision about what the click does to the
    // activity; the debouncing base ignores rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.safeguard_sound_rl, "field 'soundRl' and method 'onClickSound'");
    target.soundRl = Utils.castView(view, R.id.safeguard_sound_rl, "field 'soundRl'", RelativeLayout.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSound();
      }
    });
    target.toggleBodyWarn = Utils.findRequiredViewAsType(source, R.id.toggle_body_warn, "field 'toggleBodyWarn'", Switch.class);
    target.toggleCryWarn = Utils.findRequiredViewAsType(source, R.id.toggle_cry_warn, "field 'toggleCryWarn'", Switch.class);
    target.toggleFaceRecognize = Utils.findRequiredViewAsType(source, R.id.toggle_face_recognize, "field 'toggleFaceRecognize'", Switch.class);
    target.toggleStangerFace = Utils.findRequiredViewAsType(source, R.id.toggle_stanger_face, "field 'toggleStangerFace'", Switch.class);
    target.toggleLogIn = Utils.findRequiredViewAsType(source, R.id.toggle_log_in, "field 'toggleLogIn'", Switch.class);
    target.toggleLogOff = Utils.findRequiredViewAsType(source, R.id.toggle_log_off, "field 'toggleLogOff'", Switch.class);
    target.imgAlldaySelected = Utils.findRequiredViewAsType(source, R.id.img_allday_select, "field 'imgAlldaySelected'", ImageView.class);
    target.imgCustomSelected = Utils.findRequiredViewAsType(source, R.id.img_custom_select, "field 'imgCustomSelected'", ImageView.class);
    target.tvMotion = Utils.findRequiredViewAsType(source, R.id.safeguard_motion_tv, "field 'tvMotion'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.safeguard_sound_tv, "field 'tvSound'", TextView.class);
    target.alarmPlanLv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_manage_list_lv, "field 'alarmPlanLv'", ListView.class);
    // Stored as a TextView in imgAddPlan, which the activity shows or hides by time mode, and
    // wired to onClickAddPlan.
    view = Utils.findRequiredView(source, R.id.add_safeguard_time_sustom, "field 'imgAddPlan' and method 'onClickAddPlan'");
    target.imgAddPlan = Utils.castView(view, R.id.add_safeguard_time_sustom, "field 'imgAddPlan'", TextView.class);
    addPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddPlan();
      }
    });
    // The all-day and custom rows are not fields on the target, so only this class keeps them, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.safeguard_time_allday_rl, "method 'onClickAllDay'");
    allDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.safeguard_time_custom_rl, "method 'onClickCustom'");
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCustom();
      }
    });
    // img_titlebar_left leads to onClickBack, which may open a discard-changes dialog before
    // finishing.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields means any later use of them in the activity throws instead of
    // acting on a released layout.
    target.msgTitle = null;
    target.toggleNotifyEnable = null;
    target.motionRl = null;
    target.soundRl = null;
    target.toggleBodyWarn = null;
    target.toggleCryWarn = null;
    target.toggleFaceRecognize = null;
    target.toggleStangerFace = null;
    target.toggleLogIn = null;
    target.toggleLogOff = null;
    target.imgAlldaySelected = null;
    target.imgCustomSelected = null;
    target.tvMotion = null;
    target.tvSound = null;
    target.alarmPlanLv = null;
    target.imgAddPlan = null;

    // Each clickable view loses its listener before its reference is dropped, since the listener
    // holds the target.
    motionView.setOnClickListener(null);
    motionView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    addPlanView.setOnClickListener(null);
    addPlanView = null;
    allDayView.setOnClickListener(null);
    allDayView = null;
    customView.setOnClickListener(null);
    customView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
