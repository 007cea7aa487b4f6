/*
 * Connects DevAddByOtherActivity's tip TextView and three buttons to its code. The constructor
 * finds each view by id, failing if one is missing, and sets debounced click listeners that
 * forward to onClicCommit, onClicBack and onClickMoreBtn. unbind clears the text field, removes
 * each listener and drops the view references, then nulls target, so a second unbind throws
 * IllegalStateException.
 */
package com.zendanor.video.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class DevAddByOtherActivity_ViewBinding<T extends DevAddByOtherActivity> implements Unbinder {
  protected T target;

  private View btnMoreCmdView;

  private View btnNextView;

  private View btnBackView;

  @UiThread
  public DevAddByOtherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view found is not a TextView.
    target.textViewBindTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'textViewBindTip'", TextView.class);
    // btn_next has no field in the activity, only a handler, so this view reference exists just
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClicCommit'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClicBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_cmd, "method 'onClickMoreBtn'");
    btnMoreCmdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is refused rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewBindTip = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMoreCmdView.setOnClickListener(null);
    btnMoreCmdView = null;

    this.target = null;
  }
}
