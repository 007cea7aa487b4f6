/*
 * Connects a MotionLevelActivity to its layout. The constructor looks up four level-indicator
 * images and stores them on the target. It then finds six clickable views (back, the four level
 * rows and the confirm title) and gives each a debouncing listener that calls the matching target
 * method. The View fields keep those clickable views so unbind can detach the listeners. unbind
 * may run only once, and afterwards the target's image fields are null.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class MotionLevelActivity_ViewBinding<T extends MotionLevelActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind, so a null value means the bindings
   * are already released.
   */
  protected T target;

  private View backView;

  private View closeView;

  private View lowView;

  private View mediumView;

  private View highView;

  private View ensureView;

  @UiThread
  public MotionLevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // ImageView, so a layout change fails here instead of leaving a null field for later.
    target.imgCloseSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_close_cb, "field 'imgCloseSelect'", ImageView.class);
    target.imgLowSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_low_cb, "field 'imgLowSelect'", ImageView.class);
    target.imgMediumSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_medium_cb, "field 'imgMediumSelect'", ImageView.class);
    target.imgHighSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_high_cb, "field 'imgHighSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener routes the click through doClick and drops rapid repeat clicks, so
    // one quick double tap does not call onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_close_rl, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_low_rl, "method 'onClickLow'");
    lowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_medium_rl, "method 'onClickMedium'");
    mediumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMedium();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_high_rl, "method 'onClickHigh'");
    highView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_ensure, "method 'onClickEsure'");
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEsure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching views whose references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCloseSelect = null;
    target.imgLowSelect = null;
    target.imgMediumSelect = null;
    target.imgHighSelect = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // keeps the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    lowView.setOnClickListener(null);
    lowView = null;
    mediumView.setOnClickListener(null);
    mediumView = null;
    highView.setOnClickListener(null);
    highView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;

    this.target = null;
  }
}
