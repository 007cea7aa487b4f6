/*
 * Connects VideoQualityActivity to its inflated layout. The constructor finds the title TextView
 * and four check ImageViews, writes them into the activity's fields, and attaches click listeners
 * to the four quality rows and the back button. Each listener forwards to the matching onClick
 * method. Each clickable view is kept in a field so that unbind can detach its listener. Every
 * lookup is required, so the layout must hold each id.
 */
package com.zendanor.video.settings.frame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class VideoQualityActivity_ViewBinding<T extends VideoQualityActivity> implements Unbinder {
  protected T target;

  private View viewSmoothRl;

  private View viewStandardRl;

  private View viewHdRl;

  private View viewSuperRl;

  private View viewTitlebarLeft;

  @UiThread
  public VideoQualityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if its id is missing or the view is the wrong type. The quoted
    // label names the field in the error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.imgSmooth = Utils.findRequiredViewAsType(source, R.id.img_smooth, "field 'imgSmooth'", ImageView.class);
    target.imgStandard = Utils.findRequiredViewAsType(source, R.id.img_standard, "field 'imgStandard'", ImageView.class);
    target.imgHd = Utils.findRequiredViewAsType(source, R.id.img_hd, "field 'imgHd'", ImageView.class);
    target.imgSuper = Utils.findRequiredViewAsType(source, R.id.img_super, "field 'imgSuper'", ImageView.class);
    // The rows receive the clicks. The images only mark the current choice.
    view = Utils.findRequiredView(source, R.id.smooth_rl, "method 'onClickSmooth'");
    viewSmoothRl = view;
    // The debouncing listener filters taps in quick succession, which limits repeated applyQuality
    // calls from one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSmooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.standard_rl, "method 'onClickStandard'");
    viewStandardRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStandard();
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_rl, "method 'onClickHD'");
    viewHdRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHD();
      }
    });
    view = Utils.findRequiredView(source, R.id.super_rl, "method 'onClickSuper'");
    viewSuperRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSuper();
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
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's image fields are null, so updateQualityIcons must not run again.
    target.titleTv = null;
    target.imgSmooth = null;
    target.imgStandard = null;
    target.imgHd = null;
    target.imgSuper = null;

    // Each listener is removed before its view is dropped, so a late click cannot reach the
    // released activity.
    viewSmoothRl.setOnClickListener(null);
    viewSmoothRl = null;
    viewStandardRl.setOnClickListener(null);
    viewStandardRl = null;
    viewHdRl.setOnClickListener(null);
    viewHdRl = null;
    viewSuperRl.setOnClickListener(null);
    viewSuperRl = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    this.target = null;
  }
}
