/*
 * Connects AlarmRecordVideoActivity to its layout: the constructor finds btn_back and
 * rl_portrait_title_bar in the source view, fills the activity's fields and routes back-button
 * clicks to onClickBack. unbind undoes this once.
 */
package com.zendanor.video.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class AlarmRecordVideoActivity_ViewBinding<T extends AlarmRecordVideoActivity> implements Unbinder {
  protected T target;

  private View clickableView;

  @UiThread
  public AlarmRecordVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if btn_back is absent; the message names the field and method that
    // needed it.
    View clickableView = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBackBtn' and method 'onClickBack'");
    target.ivBackBtn = Utils.castView(clickableView, R.id.btn_back, "field 'ivBackBtn'", ImageView.class);
    this.clickableView = clickableView;
    // The debouncing listener drops clicks arriving in quick succession before calling
    // onClickBack.
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.rlPortraitTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_portrait_title_bar, "field 'rlPortraitTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackBtn = null;
    target.rlPortraitTitleBar = null;

    clickableView.setOnClickListener(null);
    clickableView = null;

    this.target = null;
  }
}
