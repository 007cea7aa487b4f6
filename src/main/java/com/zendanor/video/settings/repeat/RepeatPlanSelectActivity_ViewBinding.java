/*
 * Binds the views and the back-button click for RepeatPlanSelectActivity with ButterKnife. The
 * constructor looks up the required list and title views and wires the back image to onClickBack,
 * and unbind clears them again. Only one unbind is allowed; a second call throws
 * IllegalStateException.
 */
package com.zendanor.video.settings.repeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class RepeatPlanSelectActivity_ViewBinding<T extends RepeatPlanSelectActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public RepeatPlanSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.repeatPlanLv = Utils.findRequiredViewAsType(source, R.id.repeat_plan_select_lv, "field 'repeatPlanLv'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one double tap does not run
    // onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatPlanLv = null;
    target.tvTitle = null;

    // The listener is cleared so the back view no longer refers to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
