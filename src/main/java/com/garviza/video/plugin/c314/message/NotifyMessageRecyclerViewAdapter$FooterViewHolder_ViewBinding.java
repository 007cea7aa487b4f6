/*
 * Butter Knife binding for the footer holder: the constructor finds the load-more text and its
 * container in the inflated footer and stores them in the holder's fields, and unbind clears both
 * fields and then its own target. Because target is null after the first unbind, a second call
 * throws instead of clearing twice.
 */
package com.garviza.video.plugin.c314.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class NotifyMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding<T extends NotifyMessageRecyclerViewAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotifyMessageRecyclerViewAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_more, "field 'tvLoadMore'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.footer_load_more, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoadMore = null;
    target.root = null;

    this.target = null;
  }
}
