/*
 * Links MainLiveLandsVideoActivity's annotated fields to views inside the given source view and
 * routes four button clicks to its handler methods. The constructor finds each id, checks the
 * view's class and stores it in the target field. For the back, more, left-tab and right-tab
 * buttons it also keeps the view so unbind can detach the listener. unbind nulls every field,
 * removes the four listeners and drops the target, so it can run only once.
 */
package com.zendanor.video.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class MainLiveLandsVideoActivity_ViewBinding<T extends MainLiveLandsVideoActivity> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  private View viewBtnMore;

  private View viewBtnLeftFrag;

  private View viewBtnRightFrag;

  @UiThread
  public MainLiveLandsVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClickBackBtn'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_cmd, "field 'mBtnMore' and method 'onClickMoreBtn'");
    target.mBtnMore = Utils.castView(view, R.id.btn_more_cmd, "field 'mBtnMore'", ImageView.class);
    viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mViewPager'", ForbidScrollViewPager.class);
    target.mRlTitleBar = Utils.findRequiredView(source, R.id.rl_portrait_title_bar, "field 'mRlTitleBar'");
    target.mRlFragChange = Utils.findRequiredView(source, R.id.rl_frag_change, "field 'mRlFragChange'");
    view = Utils.findRequiredView(source, R.id.btn_left_frag, "field 'btnLeftFrag' and method 'onClickLeftFrag'");
    target.btnLeftFrag = Utils.castView(view, R.id.btn_left_frag, "field 'btnLeftFrag'", Button.class);
    viewBtnLeftFrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeftFrag();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_frag, "field 'btnRightFrag' and method 'onClickRightFrag'");
    target.btnRightFrag = Utils.castView(view, R.id.btn_right_frag, "field 'btnRightFrag'", Button.class);
    viewBtnRightFrag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRightFrag();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dev_title, "field 'tvTitle'", TextView.class);
    target.mMessageRedDotIv = Utils.findRequiredView(source, R.id.message_red_iv, "field 'mMessageRedDotIv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mViewPager = null;
    target.mRlTitleBar = null;
    target.mRlFragChange = null;
    target.btnLeftFrag = null;
    target.btnRightFrag = null;
    target.tvTitle = null;
    target.mMessageRedDotIv = null;

    // The four saved views are needed here because the target fields were just cleared.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewBtnLeftFrag.setOnClickListener(null);
    viewBtnLeftFrag = null;
    viewBtnRightFrag.setOnClickListener(null);
    viewBtnRightFrag = null;

    this.target = null;
  }
}
