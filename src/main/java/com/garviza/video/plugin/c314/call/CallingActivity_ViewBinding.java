/*
 * Fills CallingActivity's tvCallStatus from the call_status view when constructed, and clears it
 * on unbind. The required lookup fails with the field name in its message if that view is missing
 * or is not a TextView.
 */
package com.garviza.video.plugin.c314.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class CallingActivity_ViewBinding<T extends CallingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CallingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvCallStatus = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'tvCallStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCallStatus = null;

        this.target = null;
    }
}
