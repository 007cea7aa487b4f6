/*
 * Wires FileExplore's annotated fields and click handler to views in a given layout for
 * ButterKnife, and undoes it in unbind. The constructor looks up each required view by id, failing
 * if it is missing or of the wrong type, stores it in the target field, and routes clicks on the
 * back, select-all, delete and edit views to the target's onClick. It also keeps its own
 * references to those four clickable views so unbind can detach their listeners after clearing the
 * target's fields.
 */
package com.zendanor.video.localfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class FileExplore_ViewBinding<T extends FileExplore> implements Unbinder {
  protected T target;

  private View backView;

  private View selectAllView;

  private View deleteView;

  private View editView;

  @UiThread
  public FileExplore_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    View view;
    // The description names both the field and the method and appears in the exception raised when
    // the view is absent.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPopupBar = Utils.findRequiredView(source, R.id.popup_bar, "field 'mPopupBar'");
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAllBtn' and method 'onClick'");
    target.mSelectAllBtn = Utils.castView(view, R.id.select_all, "field 'mSelectAllBtn'", Button.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.velravik.ui.R.id.delete, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, com.velravik.ui.R.id.delete, "field 'mDeleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSelectNumTv = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'mSelectNumTv'", TextView.class);
    target.mTvNofile = Utils.findRequiredViewAsType(source, R.id.tv_nofile_tip, "field 'mTvNofile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mBack = null;
    target.mPopupBar = null;
    target.mSelectAllBtn = null;
    target.mDeleteBtn = null;
    target.mSelectNumTv = null;
    target.mTvNofile = null;
    target.tvEdit = null;

    // Listeners are removed through the views kept here, since the target's fields were nulled
    // above.
    backView.setOnClickListener(null);
    backView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;

    this.target = null;
  }
}
