/*
 * Binds MessageNotifyActivity's title-bar views into its fields and routes their clicks: the left
 * icon goes to onClickBack and the right text to onClickEdit. The constructor does the lookups,
 * which fail with the quoted field names if an id is missing or has the wrong type. unbind clears
 * the fields and listeners and may be called only once.
 */
package com.garviza.video.plugin.c314.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class MessageNotifyActivity_ViewBinding<T extends MessageNotifyActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View viewTitlebarLeft;

  private View viewTitleRight;

  @UiThread
  public MessageNotifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'msgBack' and method 'onClickBack'");
    target.msgBack = Utils.castView(view, R.id.img_titlebar_left, "field 'msgBack'", ImageView.class);
    viewTitlebarLeft = view;
    // The listener is debounced, so a second click in quick succession is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'msgEditTxt' and method 'onClickEdit'");
    target.msgEditTxt = Utils.castView(view, R.id.txt_title_right, "field 'msgEditTxt'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTitle = null;
    target.msgBack = null;
    target.msgEditTxt = null;

    // Listeners are removed before the references are dropped, because these fields are the only
    // handles to the clicked views.
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;

    this.target = null;
  }
}
