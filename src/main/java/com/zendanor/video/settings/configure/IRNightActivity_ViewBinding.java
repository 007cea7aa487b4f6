/*
 * Connects IRNightActivity's annotated fields and click methods to the views of its layout. The
 * constructor finds the title and the three icons, then attaches debounced click listeners that
 * call onClickAuto, onClickOn, onClickOff and onClickBack. The clicked views are kept so that
 * unbind can remove their listeners. unbind nulls the fields and listeners and then clears the
 * target, so calling it twice throws.
 */
package com.zendanor.video.settings.configure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class IRNightActivity_ViewBinding<T extends IRNightActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  private View autoClickView;

  private View onClickView;

  private View offClickView;

  private View backClickView;

  @UiThread
  public IRNightActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has another type; the quoted text names the field
    // in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.imgOff = Utils.findRequiredViewAsType(source, R.id.img_ir_off_right, "field 'imgOff'", ImageView.class);
    target.imgOn = Utils.findRequiredViewAsType(source, R.id.img_ir_on_right, "field 'imgOn'", ImageView.class);
    target.imgAuto = Utils.findRequiredViewAsType(source, R.id.img_ir_auto_right, "field 'imgAuto'", ImageView.class);
    // The three choice rows have no fields, only click methods, so each is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.ir_auto_Layout, "method 'onClickAuto'");
    autoClickView = view;
    // A click that follows another too quickly is dropped, which keeps a double tap from sending
    // setIrMode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAuto();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_on_Layout, "method 'onClickOn'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_off_Layout, "method 'onClickOff'");
    offClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backClickView = view;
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
    // Stops a second unbind before it reaches the click views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.imgOff = null;
    target.imgOn = null;
    target.imgAuto = null;

    // Removing the listeners keeps the rows from calling into the activity after unbind.
    autoClickView.setOnClickListener(null);
    autoClickView = null;
    onClickView.setOnClickListener(null);
    onClickView = null;
    offClickView.setOnClickListener(null);
    offClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
