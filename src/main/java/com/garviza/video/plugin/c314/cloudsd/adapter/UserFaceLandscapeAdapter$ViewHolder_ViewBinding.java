/*
 * Connects the fields of UserFaceLandscapeAdapter.ViewHolder to views inside an inflated item. The
 * constructor looks up each id in the source view and casts it to the field's type.
 * ButterKnife.bind in the holder constructor creates it, so both fields are set before the holder
 * reads them.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.zendanor.video.view.CircleImageView;

public class UserFaceLandscapeAdapter$ViewHolder_ViewBinding<T extends UserFaceLandscapeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public UserFaceLandscapeAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.user_face_icon = Utils.findRequiredViewAsType(source, R.id.user_face_icon, "field 'user_face_icon'", CircleImageView.class);
        target.face_landscape_body = Utils.findRequiredViewAsType(source, R.id.face_landscape_body, "field 'face_landscape_body'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.user_face_icon = null;
        target.face_landscape_body = null;

        this.target = null;
    }
}
