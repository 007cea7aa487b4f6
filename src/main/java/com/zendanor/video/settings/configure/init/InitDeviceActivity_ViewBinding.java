/*
 * Connects InitDeviceActivity's views and click handlers to a layout and releases them again. The
 * constructor finds each required view in the source layout, assigns initSdRl and tvFormatSD on
 * the target, and attaches debouncing click listeners that forward to the activity's handlers.
 * unbind clears those fields and listeners and may run only once per binding.
 */
package com.zendanor.video.settings.configure.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class InitDeviceActivity_ViewBinding<T extends InitDeviceActivity> implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * The four view fields are kept only so unbind can remove their click listeners.
     */
    private View viewInitSd;

    private View viewRestartDevice;

    private View viewReset;

    private View viewTitlebarLeft;

    @UiThread
    public InitDeviceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description text names the field and method for the error raised when the view is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.velravik_init_sd_rl, "field 'initSdRl' and method 'onClickFormatSd'");
        target.initSdRl = Utils.castView(view, R.id.velravik_init_sd_rl, "field 'initSdRl'", RelativeLayout.class);
        viewInitSd = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap opens a single
        // confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFormatSd();
            }
        });
        // The title text has no click handler, so only the field is assigned.
        target.tvFormatSD = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvFormatSD'", TextView.class);
        view = Utils.findRequiredView(source, R.id.velravik_restart_device_rl, "method 'onClickRestart'");
        viewRestartDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRestart();
            }
        });
        view = Utils.findRequiredView(source, R.id.velravik_reset_rl, "method 'onClickReset'");
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
        viewTitlebarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than clearing listeners that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled so the activity no longer holds the views after unbinding.
        target.initSdRl = null;
        target.tvFormatSD = null;

        viewInitSd.setOnClickListener(null);
        viewInitSd = null;
        viewRestartDevice.setOnClickListener(null);
        viewRestartDevice = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewTitlebarLeft.setOnClickListener(null);
        viewTitlebarLeft = null;

        this.target = null;
    }
}
