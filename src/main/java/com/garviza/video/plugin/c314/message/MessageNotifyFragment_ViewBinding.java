/*
 * Binds MessageNotifyFragment's list, filter, empty-state, refresh and delete-mode views into its
 * fields. It also wires five clickable views to the fragment's handlers: the tag and date filter
 * texts, the delete button, the edit text and the select-all button. Every lookup is required, so
 * a layout that lacks one of these ids, or holds one with the wrong type, fails when the binding
 * is constructed, with the quoted field name in the message. unbind reverses all of this once: it
 * nulls all eleven fields, detaches the five listeners and clears the target.
 */
package com.garviza.video.plugin.c314.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class MessageNotifyFragment_ViewBinding<T extends MessageNotifyFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; plain field bindings need
   * no such copy.
   */
  private View viewFiltrateTag;

  private View viewFiltrateDate;

  private View viewDelete;

  private View viewMsgEdit;

  private View viewSelectAll;

  @UiThread
  public MessageNotifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_notify_msg, "field 'mRecyclerView'", RecyclerView.class);
    // For a clickable view, the raw View is found first and then cast into the field, so one
    // lookup serves both the field and its listener.
    view = Utils.findRequiredView(source, R.id.txt_message_filtrate_tag, "field 'mFiltrateTag' and method 'chooseFiltrateTag'");
    target.mFiltrateTag = Utils.castView(view, R.id.txt_message_filtrate_tag, "field 'mFiltrateTag'", TextView.class);
    viewFiltrateTag = view;
    // Each handler calls the fragment through the captured target. unbind detaches these
    // listeners, so they cannot fire after the binding is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFiltrateTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_message_filtrate_date, "field 'mFiltrateDate' and method 'chooseFiltrateDate'");
    target.mFiltrateDate = Utils.castView(view, R.id.txt_message_filtrate_date, "field 'mFiltrateDate'", TextView.class);
    viewFiltrateDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFiltrateDate();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_warning_msg, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // viewTransparent is bound as a plain View, so no type check is made.
    target.viewTransparent = Utils.findRequiredView(source, R.id.view_transparent, "field 'viewTransparent'");
    // Typed lookups check the class: deleteFl needs a FrameLayout here, and filtrateTagLL needs a
    // RelativeLayout below.
    target.deleteFl = Utils.findRequiredViewAsType(source, R.id.delete_device_msg_rl, "field 'deleteFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'btnDelMsg' and method 'deleteMulMsg'");
    target.btnDelMsg = Utils.castView(view, R.id.delete, "field 'btnDelMsg'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteMulMsg();
      }
    });
    target.filtrateTagLL = Utils.findRequiredViewAsType(source, R.id.filtrate_tag_ll, "field 'filtrateTagLL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_msg_edit, "field 'tvEditMsg' and method 'onClickEditMsg'");
    target.tvEditMsg = Utils.castView(view, R.id.txt_msg_edit, "field 'tvEditMsg'", TextView.class);
    viewMsgEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'imgSelectAll' and method 'onClickSelectAll'");
    // The select_all view is cast to Button, so it must be a Button or a subclass of Button.
    target.imgSelectAll = Utils.castView(view, R.id.select_all, "field 'imgSelectAll'", Button.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment keeps no view references after unbinding.
    target.mRecyclerView = null;
    target.mFiltrateTag = null;
    target.mFiltrateDate = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
    target.viewTransparent = null;
    target.deleteFl = null;
    target.btnDelMsg = null;
    target.filtrateTagLL = null;
    target.tvEditMsg = null;
    target.imgSelectAll = null;

    // Listeners are cleared before the references are dropped, because these fields are the only
    // handles to the clickable views.
    viewFiltrateTag.setOnClickListener(null);
    viewFiltrateTag = null;
    viewFiltrateDate.setOnClickListener(null);
    viewFiltrateDate = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMsgEdit.setOnClickListener(null);
    viewMsgEdit = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;

    this.target = null;
  }
}
