/*
 * Binds the face-management activity's views and click handlers for ButterKnife and releases them
 * again on unbind. The constructor assigns the five view fields and attaches debounced listeners
 * that call addFaceUser and onClickBack. It keeps the two clicked views so unbind can detach their
 * listeners and then null every field it set.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FaceManangeActivity_ViewBinding<T extends FaceManangeActivity> implements Unbinder {
  @UiThread
  public FaceManangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the view is missing or of the wrong
    // type, so a layout change surfaces at bind time.
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_faceuser, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mEmpty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmpty_view'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_hqfrs_status, "field 'linearLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.txt_add_face, "field 'txtAddFace' and method 'addFaceUser'");
    target.txtAddFace = Utils.castView(view, R.id.txt_add_face, "field 'txtAddFace'", TextView.class);
    // Held only so unbind can remove the listener attached just below.
    addFaceView = view;
    // The debouncing listener drops rapid repeat taps before they reach addFaceUser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFaceUser();
      }
    });
    // The back view has a handler but no field on the activity, so only this binding keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTitle = null;
    target.mRecyclerView = null;
    target.mEmpty_view = null;
    target.linearLayout = null;
    target.txtAddFace = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    addFaceView.setOnClickListener(null);
    addFaceView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }

  /**
   * Set by the constructor and cleared at the end of unbind; it doubles as the already-unbound
   * flag.
   */
  protected T target;

  private View addFaceView;

  private View backView;
}
