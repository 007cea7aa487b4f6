/*
 * Fills the view fields of a GalleryExplore target from an inflated view hierarchy and wires
 * debounced click handlers for the back, select-all and delete views, all routed to the target's
 * onClick methods. The constructor does all the binding; unbind later nulls those fields and
 * detaches the listeners. Unbind can succeed only once per binding.
 */
package com.zendanor.video.localfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class GalleryExplore_ViewBinding<T extends GalleryExplore> implements Unbinder {
  protected T target;

  /**
   * Kept only because these three views received listeners, so unbind can detach them.
   */
  private View viewBack;

  private View viewSelectAll;

  private View viewDelete;

  @UiThread
  public GalleryExplore_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the ID is absent or the view has another type, and the quoted
    // field name is used in that failure message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack', method 'onClick', and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    // A back click calls both onClick overloads in turn, the View-argument one first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onClick();
      }
    });
    // The title and delete IDs come from com.velravik.ui.R rather than the plugin R used for the
    // other views.
    target.mTitle = Utils.findRequiredViewAsType(source, com.velravik.ui.R.id.title, "field 'mTitle'", TextView.class);
    target.mThumbGallery = Utils.findRequiredViewAsType(source, R.id.thumb_gallery, "field 'mThumbGallery'", Gallery.class);
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", RelativeLayout.class);
    target.mThumbGalleryBottom = Utils.findRequiredViewAsType(source, R.id.thumb_gallery_bottom, "field 'mThumbGalleryBottom'", HackyGallery.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'onClick'");
    target.mSelectAll = Utils.castView(view, R.id.select_all, "field 'mSelectAll'", Button.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.velravik.ui.R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = Utils.castView(view, com.velravik.ui.R.id.delete, "field 'mDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPopupBar = Utils.findRequiredViewAsType(source, R.id.popup_bar, "field 'mPopupBar'", FrameLayout.class);
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of unbind, a second call throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mBack = null;
    target.mTitle = null;
    target.mThumbGallery = null;
    target.mTitlebar = null;
    target.mThumbGalleryBottom = null;
    target.mSelectAll = null;
    target.mDelete = null;
    target.mPopupBar = null;
    target.mIndexTv = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
