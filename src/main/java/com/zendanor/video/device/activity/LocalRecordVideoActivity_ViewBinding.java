/*
 * Connects LocalRecordVideoActivity to its layout: the constructor finds btn_back and
 * rl_portrait_title_bar in the source view, fills ivBackBtn and mRlTitleBar and sends back-button
 * clicks to onClickBack. unbind reverses this once.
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

public class LocalRecordVideoActivity_ViewBinding<T extends LocalRecordVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View clickableView;

  @UiThread
  public LocalRecordVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if btn_back is missing from the layout; the text names the field and method that
    // required it.
    View clickableView = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBackBtn' and method 'onClickBack'");
    target.ivBackBtn = Utils.castView(clickableView, R.id.btn_back, "field 'ivBackBtn'", ImageView.class);
    this.clickableView = clickableView;
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_portrait_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackBtn = null;
    target.mRlTitleBar = null;

    clickableView.setOnClickListener(null);
    clickableView = null;

    this.target = null;
  }
}
