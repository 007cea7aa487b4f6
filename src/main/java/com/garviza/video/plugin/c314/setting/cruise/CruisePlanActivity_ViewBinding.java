/*
 * Connects a CruisePlanActivity to its layout. The constructor finds each view by id in source,
 * stores it in the activity's matching field and wires five clickable views to the activity's
 * handler methods. Those clickable views are also kept here so unbind can detach their listeners.
 * unbind then nulls every field and the target, and a second call throws IllegalStateException.
 */
package com.garviza.video.plugin.c314.setting.cruise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;

/**
 * The type parameter lets the same binding serve subclasses of the activity.
 */
public class CruisePlanActivity_ViewBinding<T extends CruisePlanActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View ensureView;

  private View closeView;

  private View gapView;

  private View reloadView;

  private View repeatView;

  @UiThread
  public CruisePlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_cruise_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'imgEnsure' and method 'onClickEnsure'");
    target.imgEnsure = Utils.castView(view, R.id.img_title_right, "field 'imgEnsure'", ImageView.class);
    ensureView = view;
    // A debouncing listener drops a tap that comes too soon after another, so a quick double tap
    // does not call onClickEnsure twice and send the plan twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnsure();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgClose' and method 'onClickBack'");
    target.imgClose = Utils.castView(view, R.id.img_titlebar_left, "field 'imgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.cruise_plan_time_start, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.cruise_plan_time_stop, "field 'endTv'", TextView.class);
    target.wheelCruiseFrom = Utils.findRequiredViewAsType(source, R.id.wheel_selected_cruise_from, "field 'wheelCruiseFrom'", WheelView.class);
    target.wheelCruiseTo = Utils.findRequiredViewAsType(source, R.id.wheel_selected_cruise_to, "field 'wheelCruiseTo'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.cruise_gap_time_rl, "field 'cruiseGapTimeRL' and method 'selectedCruiseGap'");
    target.cruiseGapTimeRL = Utils.castView(view, R.id.cruise_gap_time_rl, "field 'cruiseGapTimeRL'", RelativeLayout.class);
    gapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedCruiseGap();
      }
    });
    target.cruiseGap = Utils.findRequiredViewAsType(source, R.id.tv_cruise_gap, "field 'cruiseGap'", TextView.class);
    target.loadPlanProgress = Utils.findRequiredViewAsType(source, R.id.progress_load_plan, "field 'loadPlanProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cruise_plan_reload, "field 'reloadPlanText' and method 'reloadCruisePlan'");
    target.reloadPlanText = Utils.castView(view, R.id.cruise_plan_reload, "field 'reloadPlanText'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadCruisePlan();
      }
    });
    target.selectedTimeRL = Utils.findRequiredViewAsType(source, R.id.select_time_rl, "field 'selectedTimeRL'", LinearLayout.class);
    target.wheelRL = Utils.findRequiredViewAsType(source, R.id.wheel_rl, "field 'wheelRL'", LinearLayout.class);
    target.loadRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadRl'", LinearLayout.class);
    // The repeat row gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.velravik_setting_cruise_plan_repeat_rl, "method 'onClickRepeat'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.repeatTv = null;
    target.imgEnsure = null;
    target.imgClose = null;
    target.tvTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.wheelCruiseFrom = null;
    target.wheelCruiseTo = null;
    target.cruiseGapTimeRL = null;
    target.cruiseGap = null;
    target.loadPlanProgress = null;
    target.reloadPlanText = null;
    target.selectedTimeRL = null;
    target.wheelRL = null;
    target.loadRl = null;

    // The anonymous listeners hold the activity, so detaching them lets the views stop referencing
    // it.
    ensureView.setOnClickListener(null);
    ensureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    gapView.setOnClickListener(null);
    gapView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;

    this.target = null;
  }
}
