/*
 * Binds TermServiceActivity's title text and WebView through ButterKnife's Utils and forwards
 * debounced taps on the title-bar back image to onClickTitleLeft. unbind clears the fields,
 * detaches the listener and clears target, so a second call throws IllegalStateException.
 */
package com.zendanor.video.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class TermServiceActivity_ViewBinding<T extends TermServiceActivity> implements Unbinder {
  protected T target;

  private View view2131559382;

  @UiThread
  public TermServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    // Throws if the layout has no WebView with this id, and the quoted description names the field
    // in the error.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickTitleLeft'");
    view2131559382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleLeft();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.webview = null;

    // Detaching the listener drops the view's reference to the activity.
    view2131559382.setOnClickListener(null);
    view2131559382 = null;

    this.target = null;
  }
}
