/*
 * Fills DevicePositionActivity's title and list fields from the source view and makes the back
 * image call onClickBack through a debounced listener. unbind clears those fields, the listener
 * and then the target, after which another unbind throws.
 */
package com.zendanor.video.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class DevicePositionActivity_ViewBinding<T extends DevicePositionActivity> implements Unbinder {
  protected T target;

  private View viewTitlebarLeft;

  @UiThread
  public DevicePositionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.lv_position, "field 'mListview'", ListView.class);
    // Only a handler is bound for the back image, so the view is kept here solely to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewTitlebarLeft = view;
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
    // The first unbind leaves target null, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.mListview = null;

    // Detaching the listener drops the view's path back to the activity through the anonymous
    // listener.
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    this.target = null;
  }
}
