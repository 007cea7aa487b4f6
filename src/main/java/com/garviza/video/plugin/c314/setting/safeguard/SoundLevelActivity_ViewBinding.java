/*
 * Connects SoundLevelActivity to its layout. The constructor looks up the four check-mark images
 * into the activity's fields and attaches click handlers to six views, which call the activity's
 * back, level and ensure methods. It keeps each clickable view so that unbind can detach the
 * handlers and clear every reference. After unbind, the binding cannot be used again.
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

public class SoundLevelActivity_ViewBinding<T extends SoundLevelActivity> implements Unbinder {
  protected T target;

  private View viewTitleBack;

  private View viewCloseLevel;

  private View viewLowLevel;

  private View viewMediumLevel;

  private View viewHighLevel;

  private View viewTitleEnsure;

  @UiThread
  public SoundLevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, and the
    // quoted text names the field in that error.
    target.imgCloseSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_close_cb, "field 'imgCloseSelect'", ImageView.class);
    target.imgLowSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_low_cb, "field 'imgLowSelect'", ImageView.class);
    target.imgMediumSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_medium_cb, "field 'imgMediumSelect'", ImageView.class);
    target.imgHighSelect = Utils.findRequiredViewAsType(source, R.id.alarm_level_high_cb, "field 'imgHighSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickBack'");
    viewTitleBack = view;
    // DebouncingOnClickListener ignores a rapid second click, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_close_rl, "method 'onClickClose'");
    viewCloseLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_low_rl, "method 'onClickLow'");
    viewLowLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_medium_rl, "method 'onClickMedium'");
    viewMediumLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMedium();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_level_high_rl, "method 'onClickHigh'");
    viewHighLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_ensure, "method 'onClickEsure'");
    viewTitleEnsure = view;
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
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the activity's fields and the views' listeners drops the references between the
    // views and the activity.
    target.imgCloseSelect = null;
    target.imgLowSelect = null;
    target.imgMediumSelect = null;
    target.imgHighSelect = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewCloseLevel.setOnClickListener(null);
    viewCloseLevel = null;
    viewLowLevel.setOnClickListener(null);
    viewLowLevel = null;
    viewMediumLevel.setOnClickListener(null);
    viewMediumLevel = null;
    viewHighLevel.setOnClickListener(null);
    viewHighLevel = null;
    viewTitleEnsure.setOnClickListener(null);
    viewTitleEnsure = null;

    this.target = null;
  }
}
