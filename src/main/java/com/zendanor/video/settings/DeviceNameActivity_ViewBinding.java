/*
 * Binds DeviceNameActivity's title and edit fields and attaches debounced click listeners. These
 * call onClickBack, onClickSave and onClickClear for the back image, the save button and the clear
 * image. Each clickable view is kept in its own field so unbind can remove its listener. unbind
 * then clears the activity's fields and its own target, so a second call throws.
 */
package com.zendanor.video.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class DeviceNameActivity_ViewBinding<T extends DeviceNameActivity> implements Unbinder {
  protected T target;

  private View viewTitlebarLeft;

  private View viewSaveBtn;

  private View viewRenameClear;

  @UiThread
  public DeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or of the wrong type, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.edtRename = Utils.findRequiredViewAsType(source, R.id.edt_rename, "field 'edtRename'", EditText.class);
    // Only a handler is bound for this view, no field, so this binding alone keeps a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewTitlebarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClickSave'");
    viewSaveBtn = view;
    // The debounce matters most here: it keeps one double tap on save from calling onClickSave,
    // and so rename, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rename_clear, "method 'onClickClear'");
    viewRenameClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.edtRename = null;

    // Each listener is removed before its view reference is dropped; the order is fixed because
    // the reference is needed for the removal.
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewRenameClear.setOnClickListener(null);
    viewRenameClear = null;

    this.target = null;
  }
}
