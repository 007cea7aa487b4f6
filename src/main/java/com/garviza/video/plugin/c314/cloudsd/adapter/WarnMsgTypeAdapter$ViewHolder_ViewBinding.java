/*
 * Connects the five fields of WarnMsgTypeAdapter.ViewHolder to views in an inflated item, looking
 * each up by id in the source view and casting it to the field's type. ButterKnife.bind in the
 * holder constructor builds it. unbind nulls each field and then the target, so a later unbind
 * throws. A layout missing any of these ids makes the lookup fail when the holder is created, not
 * later when a field is used.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.zendanor.video.view.CircleImageView;

public class WarnMsgTypeAdapter$ViewHolder_ViewBinding<T extends WarnMsgTypeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WarnMsgTypeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlBodyMsg = Utils.findRequiredViewAsType(source, R.id.rl_body_msg, "field 'rlBodyMsg'", RelativeLayout.class);
    target.rlWarnMsg = Utils.findRequiredViewAsType(source, R.id.rl_warn_msg, "field 'rlWarnMsg'", RelativeLayout.class);
    target.imgWarnMsgType = Utils.findRequiredViewAsType(source, R.id.img_warn_msg_type, "field 'imgWarnMsgType'", ImageView.class);
    target.tvWarnMsg = Utils.findRequiredViewAsType(source, R.id.tv_warn_msg_type, "field 'tvWarnMsg'", TextView.class);
    // Both the type icon and this face image are bound, because a row shows one or the other
    // depending on its data.
    target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", CircleImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBodyMsg = null;
    target.rlWarnMsg = null;
    target.imgWarnMsgType = null;
    target.tvWarnMsg = null;
    target.iv_face = null;

    this.target = null;
  }
}
