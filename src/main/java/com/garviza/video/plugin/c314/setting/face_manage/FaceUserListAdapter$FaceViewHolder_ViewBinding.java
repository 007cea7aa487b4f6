/*
 * Fills the five view fields of a face-list row holder from its inflated item view, and clears
 * them again on unbind. The constructor looks up each id under the source view and checks its
 * type. unbind works only once, after which target is null.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.zendanor.video.view.CircleImageView;

public final class FaceUserListAdapter$FaceViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are written here. It is null after unbind, which is how a second unbind
     * call is detected.
     */
    private FaceUserListAdapter.FaceViewHolder target;

    @UiThread
    public FaceUserListAdapter$FaceViewHolder_ViewBinding(FaceUserListAdapter.FaceViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class. The
        // quoted text only names the field in that failure message.
        target.iv_face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'iv_face'", CircleImageView.class);
        target.tv_faceName = Utils.findRequiredViewAsType(source, R.id.tv_faceuser_name, "field 'tv_faceName'", TextView.class);
        target.rl_body = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rl_body'", RelativeLayout.class);
        target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
        target.tvNextArrow = Utils.findRequiredViewAsType(source, R.id.txt_arrow_next, "field 'tvNextArrow'", TextView.class);
    }

    @Override
    public void unbind() {
        FaceUserListAdapter.FaceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.iv_face = null;
        target.tv_faceName = null;
        target.rl_body = null;
        target.ll_delete = null;
        target.tvNextArrow = null;
    }
}
