/*
 * View binding for CloudAndSdActivity. The constructor looks up each required view in source and
 * assigns it to the activity's package-visible fields. It also wires the back and order buttons to
 * onClickBackBtn and onClickCloud through debouncing listeners. unbind reverses this: it nulls the
 * fields, detaches both click listeners and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.zendanor.video.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class CloudAndSdActivity_ViewBinding<T extends CloudAndSdActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View backButtonView;

  private View cloudButtonView;

  @UiThread
  public CloudAndSdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickBackBtn'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backButtonView = view;
    // A debouncing listener collapses rapid repeated taps, so a double tap does not call
    // onClickBackBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    target.btnLeftFrag = Utils.findRequiredViewAsType(source, R.id.btn_left_frag, "field 'btnLeftFrag'", CheckBox.class);
    target.btnRightFrag = Utils.findRequiredViewAsType(source, R.id.btn_right_frag, "field 'btnRightFrag'", CheckBox.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mViewPager'", RelativeLayout.class);
    target.mRlTitleBar = Utils.findRequiredView(source, R.id.rl_portrait_title_bar, "field 'mRlTitleBar'");
    target.mRlFragChange = Utils.findRequiredView(source, R.id.rl_frag_change, "field 'mRlFragChange'");
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnCloud' and method 'onClickCloud'");
    target.btnCloud = Utils.castView(view, R.id.btn_right, "field 'btnCloud'", ImageView.class);
    cloudButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloud();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so this guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnBack = null;
    target.btnLeftFrag = null;
    target.btnRightFrag = null;
    target.mViewPager = null;
    target.mRlTitleBar = null;
    target.mRlFragChange = null;
    target.btnCloud = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cloudButtonView.setOnClickListener(null);
    cloudButtonView = null;

    this.target = null;
  }
}
