/*
 * Binds SelectWeekActivity's views and click handlers. The constructor looks up each required view
 * in source, assigns it to the activity's fields and attaches debouncing listeners that call
 * onClickEnsure and onClickBack. unbind() reverses this by nulling the fields, detaching both
 * listeners and clearing the target.
 */
package com.zendanor.video.settings.repeat.selectweek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SelectWeekActivity_ViewBinding<T extends SelectWeekActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener.
   */
  private View viewTitleRight;

  private View viewTitlebarLeft;

  @UiThread
  public SelectWeekActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.repeatPlanLv = Utils.findRequiredViewAsType(source, R.id.repeat_plan_select_lv, "field 'repeatPlanLv'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the imgEnsure field and the ensure click handler.
    view = Utils.findRequiredView(source, R.id.img_title_right, "field 'imgEnsure' and method 'onClickEnsure'");
    target.imgEnsure = Utils.castView(view, R.id.img_title_right, "field 'imgEnsure'", ImageView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEnsure();
      }
    });
    // The back button has no field in the activity; only its listener is wired.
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
    // target is nulled at the end, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.repeatPlanLv = null;
    target.tvTitle = null;
    target.imgEnsure = null;

    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    this.target = null;
  }
}
