/*
 * Looks up each required view of SpecialVideoActivity under one root view, stores it in the
 * activity's fields, and wires click views to the activity's handler methods through debouncing
 * listeners. All lookups happen in the constructor, which throws on the first missing or wrongly
 * typed view. unbind() must then be called once; it nulls the activity's fields and detaches every
 * listener.
 */
package com.garviza.video.plugin.c314;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garviza.video.plugin.R;

/**
 * Binds the title bar, the three state layouts (live, offline tip, no network) and the AI tip of
 * SpecialVideoActivity, and their clicks; unbind() undoes each binding.
 */
public class SpecialVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private SpecialVideoActivity target;

  /**
   * Each viewXxx field keeps a view that got a click listener, only so unbind() can detach it;
   * these stay non-null from construction until unbind().
   */
  private View viewBtnBack;

  private View viewBtnMoreCmd;

  private View viewTvNoNetTip;

  private View viewTvOpenAiNow;

  private View viewTvOpenAiWait;

  @UiThread
  public SpecialVideoActivity_ViewBinding(SpecialVideoActivity target) {
    // Searches from the window's decor view, so the whole window is searched; setContentView must
    // already have run, or the first required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialVideoActivity_ViewBinding(final SpecialVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_portrait_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    // The description string only feeds the exception message: if btn_back is absent, the error
    // names field 'btnTitleBack' and method 'onClickBackBtn'.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnTitleBack' and method 'onClickBackBtn'");
    target.btnTitleBack = Utils.castView(view, R.id.btn_back, "field 'btnTitleBack'", ImageView.class);
    viewBtnBack = view;
    // All DebouncingOnClickListener instances share one enabled flag that is re-enabled on the
    // next main-loop pass, so if back and more are tapped in the same frame, only the first
    // handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_cmd, "field 'imgTitleMore' and method 'onClickMoreBtn'");
    target.imgTitleMore = Utils.castView(view, R.id.btn_more_cmd, "field 'imgTitleMore'", ImageView.class);
    viewBtnMoreCmd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreBtn();
      }
    });
    target.noNetRl = Utils.findRequiredViewAsType(source, R.id.no_net_tip_rl, "field 'noNetRl'", RelativeLayout.class);
    target.firstOfflineTipRl = Utils.findRequiredViewAsType(source, R.id.first_offline_tip_rl, "field 'firstOfflineTipRl'", RelativeLayout.class);
    target.aiTipRl = Utils.findRequiredViewAsType(source, R.id.ai_tip_rl, "field 'aiTipRl'", RelativeLayout.class);
    target.videoMainRl = Utils.findRequiredViewAsType(source, R.id.video_main, "field 'videoMainRl'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dev_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_net_tip, "field 'tvRetry' and method 'onClickRetry'");
    target.tvRetry = Utils.castView(view, R.id.tv_no_net_tip, "field 'tvRetry'", TextView.class);
    viewTvNoNetTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    // tv_open_ai_now and tv_open_ai_wait have no activity field; they are looked up only to attach
    // click handlers.
    view = Utils.findRequiredView(source, R.id.tv_open_ai_now, "method 'onClickOpenAi'");
    viewTvOpenAiNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenAi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_ai_wait, "method 'onClickSkipAi'");
    viewTvOpenAiWait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkipAi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialVideoActivity target = this.target;
    // Together with the clear on the next line, this makes a repeated call fail here instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitleBar = null;
    target.btnTitleBack = null;
    target.imgTitleMore = null;
    target.noNetRl = null;
    target.firstOfflineTipRl = null;
    target.aiTipRl = null;
    target.videoMainRl = null;
    target.tvTitle = null;
    target.tvRetry = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnMoreCmd.setOnClickListener(null);
    viewBtnMoreCmd = null;
    viewTvNoNetTip.setOnClickListener(null);
    viewTvNoNetTip = null;
    viewTvOpenAiNow.setOnClickListener(null);
    viewTvOpenAiNow = null;
    viewTvOpenAiWait.setOnClickListener(null);
    viewTvOpenAiWait = null;
  }
}
