/*
 * Wires the BindAccActivity layout to the activity's fields and click handlers. The constructor
 * finds the two EditTexts and the next button by id and attaches debounced listeners that call
 * onClickCommit and onClickTitleBack; unbind reverses all of this.
 */
package com.zendanor.video.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class BindAccActivity_ViewBinding<T extends BindAccActivity> implements Unbinder {
  protected T target;

  /**
   * These listener views are kept only so that unbind can detach their listeners.
   */
  private View btnBackView;

  private View btnNextView;

  @UiThread
  public BindAccActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtAcc = Utils.findRequiredViewAsType(source, R.id.et_acc, "field 'edtAcc'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'edtPwd'", EditText.class);
    // One btn_next view serves both as the btnCommit field and as the commit click source, so it
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnCommit' and method 'onClickCommit'");
    target.btnCommit = Utils.castView(view, R.id.btn_next, "field 'btnCommit'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickTitleBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtAcc = null;
    target.edtPwd = null;
    target.btnCommit = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
