/*
 * Connects FrameSettingActivity to its inflated layout. The constructor finds the three TextViews,
 * writes them into the activity's fields, and attaches click listeners that call onClickFrame,
 * onClickFlip and onClickBack. Each clickable view is kept in a field so that unbind can detach
 * its listener later. Every lookup is required, so the layout must already hold each id.
 */
package com.zendanor.video.settings.frame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class FrameSettingActivity_ViewBinding<T extends FrameSettingActivity> implements Unbinder {
  protected T target;

  private View viewVideoQualityRl;

  private View viewFlipRl;

  private View viewTitlebarLeft;

  @UiThread
  public FrameSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality_value, "field 'tvQuality'", TextView.class);
    target.tvFlip = Utils.findRequiredViewAsType(source, R.id.tv_flip_value, "field 'tvFlip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_quality_rl, "method 'onClickFrame'");
    viewVideoQualityRl = view;
    // The debouncing listener filters taps that arrive in quick succession before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFrame();
      }
    });
    view = Utils.findRequiredView(source, R.id.flip_rl, "method 'onClickFlip'");
    viewFlipRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewTitlebarLeft = view;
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
    // A second call throws, because the first call clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields and listeners breaks the references between the views and the activity
    // in both directions.
    target.titleTv = null;
    target.tvQuality = null;
    target.tvFlip = null;

    viewVideoQualityRl.setOnClickListener(null);
    viewVideoQualityRl = null;
    viewFlipRl.setOnClickListener(null);
    viewFlipRl = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    this.target = null;
  }
}
