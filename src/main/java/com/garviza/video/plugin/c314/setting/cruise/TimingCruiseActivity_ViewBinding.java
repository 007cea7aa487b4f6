/*
 * Connects TimingCruiseActivity's annotated fields and click handlers to the views of its layout,
 * and later releases them. The constructor looks up each required view in the given root, casts it
 * to the field's type and assigns it to the target. It then wires each of the five clickable views
 * to its handler method through a DebouncingOnClickListener. unbind() clears the fields and
 * listeners again and may be called only once.
 */
package com.garviza.video.plugin.c314.setting.cruise;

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
 * Keeps the five clickable views so that unbind can remove their listeners after the target's
 * fields have been cleared.
 */
public class TimingCruiseActivity_ViewBinding<T extends TimingCruiseActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View reloadView;

  private View cruiseGapView;

  private View allGroundView;

  private View prePointView;

  @UiThread
  public TimingCruiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up untyped first so that the same reference
    // can be cast into the field and also given a listener.
    View view;
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgBack' and method 'onClickBack'");
    target.imgBack = Utils.castView(view, R.id.img_titlebar_left, "field 'imgBack'", ImageView.class);
    backView = view;
    // A debouncing listener drops a click that follows another one too closely, so one tap cannot
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.progressBarCruise = Utils.findRequiredViewAsType(source, R.id.progress_cruise, "field 'progressBarCruise'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.reload_cruise, "field 'reloadCruise' and method 'reloadCruiseConfig'");
    target.reloadCruise = Utils.castView(view, R.id.reload_cruise, "field 'reloadCruise'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reloadCruiseConfig();
      }
    });
    // Only a field is bound here. The activity adds its own checked-change listener in onCreate,
    // so this binding has no listener to clear for the switch.
    target.cruiseSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_cruise, "field 'cruiseSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.img_all_ground_cruise, "field 'imgAllGroundCruise' and method 'allGroundCruise'");
    target.imgAllGroundCruise = Utils.castView(view, R.id.img_all_ground_cruise, "field 'imgAllGroundCruise'", ImageView.class);
    allGroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allGroundCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pre_point_cruise, "field 'imgPrePointCruise' and method 'prePointCruise'");
    target.imgPrePointCruise = Utils.castView(view, R.id.img_pre_point_cruise, "field 'imgPrePointCruise'", ImageView.class);
    prePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prePointCruise();
      }
    });
    view = Utils.findRequiredView(source, R.id.cruise_gap_rl, "field 'cruiseGapRl' and method 'selectedCruiseTime'");
    target.cruiseGapRl = Utils.castView(view, R.id.cruise_gap_rl, "field 'cruiseGapRl'", RelativeLayout.class);
    cruiseGapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedCruiseTime();
      }
    });
    target.cruiseGapTime = Utils.findRequiredViewAsType(source, R.id.tv_cruise_gap_time, "field 'cruiseGapTime'", TextView.class);
    target.rlSetCruise = Utils.findRequiredViewAsType(source, R.id.rl_set_cruise, "field 'rlSetCruise'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of running again on
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTitle = null;
    target.imgBack = null;
    target.progressBarCruise = null;
    target.reloadCruise = null;
    target.cruiseSwitch = null;
    target.imgAllGroundCruise = null;
    target.imgPrePointCruise = null;
    target.cruiseGapRl = null;
    target.cruiseGapTime = null;
    target.rlSetCruise = null;

    // Removing the listeners drops the anonymous classes that reference the target, so the views
    // no longer keep the activity alive.
    backView.setOnClickListener(null);
    backView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    allGroundView.setOnClickListener(null);
    allGroundView = null;
    prePointView.setOnClickListener(null);
    prePointView = null;
    cruiseGapView.setOnClickListener(null);
    cruiseGapView = null;

    // Clearing the target last is what makes any later call to unbind throw.
    this.target = null;
  }
}
