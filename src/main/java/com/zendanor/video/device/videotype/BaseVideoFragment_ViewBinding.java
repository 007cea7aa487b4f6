/*
 * Binds the R.id.splayer view of a BaseVideoFragment into its splayer field and releases it again
 * on unbind.
 */
package com.zendanor.video.device.videotype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;

public class BaseVideoFragment_ViewBinding<T extends BaseVideoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no view with that id or the view is not an SPlayer.
        target.splayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'splayer'", SPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.splayer = null;

        this.target = null;
    }
}
