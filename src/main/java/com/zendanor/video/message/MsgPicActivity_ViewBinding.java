/*
 * Wires MsgPicActivity to its layout. The constructor looks up each required view, casts it into
 * the activity's fields and attaches debounced click listeners that call the activity's handlers.
 * References to the clicked views are kept so that unbind can detach their listeners and null
 * every bound field. unbind may run only once.
 */
package com.zendanor.video.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

import uk.co.senab.photoview.PhotoView;

public class MsgPicActivity_ViewBinding<T extends MsgPicActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a second call and throws
   * IllegalStateException.
   */
  protected T target;

  /**
   * These view fields are held only so unbind can remove the click listeners; btn_back and
   * msg_pic_rl have no field in the activity, so this is the only reference to them.
   */
  private View openCloudView;

  private View hideHintView;

  private View backView;

  private View dismissView;

  @UiThread
  public MsgPicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from the layout, naming the quoted field
    // or method in the message.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.pv_msg_pic, "field 'mPhotoView'", PhotoView.class);
    target.mVerticalPhotoView = Utils.findRequiredViewAsType(source, R.id.pv_msg_vertical_pic, "field 'mVerticalPhotoView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_cloud, "field 'tvOpenCloud' and method 'onClcikOpenCloud'");
    target.tvOpenCloud = Utils.castView(view, R.id.tv_open_cloud, "field 'tvOpenCloud'", TextView.class);
    openCloudView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not open the order page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClcikOpenCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_del_buy_cloud, "field 'imgDelTextHint' and method 'onHideTextHint'");
    target.imgDelTextHint = Utils.castView(view, R.id.img_del_buy_cloud, "field 'imgDelTextHint'", ImageView.class);
    hideHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideTextHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_pic_rl, "method 'onClickDismiss'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Bound fields are cleared and every listener detached, so neither side keeps references after
    // unbinding.
    target.mPhotoView = null;
    target.mVerticalPhotoView = null;
    target.tvOpenCloud = null;
    target.imgDelTextHint = null;

    openCloudView.setOnClickListener(null);
    openCloudView = null;
    hideHintView.setOnClickListener(null);
    hideHintView = null;
    backView.setOnClickListener(null);
    backView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;

    this.target = null;
  }
}
