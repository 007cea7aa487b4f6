/*
 * Connects the activity's layout views to its fields and click methods when constructed, and
 * undoes all of it in unbind. Each view that gets a click listener is also kept in a private field
 * so unbind can detach that listener.
 */
package com.garviza.video.plugin.c314.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class OfflineSettingActivity_ViewBinding<T extends OfflineSettingActivity> implements Unbinder {
    protected T target;
    private View viewNameRl;
    private View viewPositionRl;
    private View viewBack;
    private View viewDelete;

    @UiThread
    public OfflineSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView; the quoted text names the
        // field in that error.
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
        View view;
        // One lookup serves both the field and the click method, so the description names both.
        view = Utils.findRequiredView(source, R.id.name_rl, "field 'deviceNameRl' and method 'onClickName'");
        target.deviceNameRl = Utils.castView(view, R.id.name_rl, "field 'deviceNameRl'", RelativeLayout.class);
        viewNameRl = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, so a double tap calls onClickName once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickName();
            }
        });
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'deviceName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.position_rl, "field 'devicePositionRl' and method 'onClickPosition'");
        target.devicePositionRl = Utils.castView(view, R.id.position_rl, "field 'devicePositionRl'", RelativeLayout.class);
        viewPositionRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPosition();
            }
        });
        target.devicePosition = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'devicePosition'", TextView.class);
        // Back and delete bind only a method, so no target field is set for them.
        view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_bind_rl, "method 'onClickDelete'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.msgTitle = null;
        target.deviceNameRl = null;
        target.deviceName = null;
        target.devicePositionRl = null;
        target.devicePosition = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity.
        viewNameRl.setOnClickListener(null);
        viewNameRl = null;
        viewPositionRl.setOnClickListener(null);
        viewPositionRl = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

        this.target = null;
    }
}
