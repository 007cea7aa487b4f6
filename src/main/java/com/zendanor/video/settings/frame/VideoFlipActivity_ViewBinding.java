/*
 * Connects VideoFlipActivity to its inflated layout. The constructor finds the title TextView and
 * the four check ImageViews, writes them into the activity's fields, and attaches click listeners
 * to the four orientation rows and the back button. Each row listener calls the matching onClick
 * method. Each clickable view is kept in a field so that unbind can detach its listener. Every
 * lookup is required, so binding must happen after setContentView has inflated a layout that holds
 * each id.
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

public class VideoFlipActivity_ViewBinding<T extends VideoFlipActivity> implements Unbinder {
  protected T target;

  private View viewUprightRl;

  private View viewHorizontalRl;

  private View viewVerticalRl;

  private View viewRotate180Rl;

  private View viewTitlebarLeft;

  @UiThread
  public VideoFlipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view is the wrong type. The quoted
    // label names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.imgUpright = Utils.findRequiredViewAsType(source, R.id.img_upright, "field 'imgUpright'", ImageView.class);
    target.imgHorizontal = Utils.findRequiredViewAsType(source, R.id.img_horizontal, "field 'imgHorizontal'", ImageView.class);
    target.imgVertical = Utils.findRequiredViewAsType(source, R.id.img_vertical, "field 'imgVertical'", ImageView.class);
    target.imgRotate = Utils.findRequiredViewAsType(source, R.id.img_rotate_180, "field 'imgRotate'", ImageView.class);
    // The rows are the click targets. The images bound above only show which row is selected.
    view = Utils.findRequiredView(source, R.id.upright_rl, "method 'onClickUpright'");
    viewUprightRl = view;
    // The debouncing listener filters rapid repeated taps before doClick runs, so one quick burst
    // sends fewer applyFlip requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpright();
      }
    });
    view = Utils.findRequiredView(source, R.id.horizontal_rl, "method 'onClickHorizontal'");
    viewHorizontalRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHorizontal();
      }
    });
    view = Utils.findRequiredView(source, R.id.vertical_rl, "method 'onClickVertical'");
    viewVerticalRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVertical();
      }
    });
    // The call uses onClickRatate, the name the activity declares. The quoted text only labels the
    // error if the id is missing.
    view = Utils.findRequiredView(source, R.id.rotate_180_rl, "method 'onClickRatate'");
    viewRotate180Rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRatate();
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
    // A repeated unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the activity's view fields are null, so the activity code must not touch them
    // again.
    target.titleTv = null;
    target.imgUpright = null;
    target.imgHorizontal = null;
    target.imgVertical = null;
    target.imgRotate = null;

    // Removing each listener before dropping the view stops a later click from reaching a released
    // target.
    viewUprightRl.setOnClickListener(null);
    viewUprightRl = null;
    viewHorizontalRl.setOnClickListener(null);
    viewHorizontalRl = null;
    viewVerticalRl.setOnClickListener(null);
    viewVerticalRl = null;
    viewRotate180Rl.setOnClickListener(null);
    viewRotate180Rl = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    this.target = null;
  }
}
