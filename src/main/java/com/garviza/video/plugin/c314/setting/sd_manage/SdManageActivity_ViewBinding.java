/*
 * Connects SdManageActivity's ButterKnife fields and click handlers to views found under a source
 * view. Each required view is looked up by id and cast to its field type. The add and back icons
 * get debouncing click listeners that call onClickAdd and onClickBack. unbind reverses this by
 * nulling the fields and detaching both listeners.
 */
package com.garviza.video.plugin.c314.setting.sd_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SdManageActivity_ViewBinding<T extends SdManageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View viewTitleRight;
    private View viewTitlebarLeft;

    @UiThread
    public SdManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A view that is missing or of the wrong type makes ButterKnife throw, using the quoted
        // description to name the field.
        target.sdPlanLv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_manage_list_lv, "field 'sdPlanLv'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.sd_manage_empty_layout, "field 'emptyView'");
        // The one add-icon view serves both the addView field and the onClickAdd handler.
        view = Utils.findRequiredView(source, R.id.img_title_right, "field 'addView' and method 'onClickAdd'");
        target.addView = Utils.castView(view, R.id.img_title_right, "field 'addView'", ImageView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd();
            }
        });
        target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_manage_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
        target.tvSDmanageTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvSDmanageTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
        viewTitlebarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.sdPlanLv = null;
        target.emptyView = null;
        target.addView = null;
        target.refreshSwl = null;
        target.tvSDmanageTitle = null;

        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewTitlebarLeft.setOnClickListener(null);
        viewTitlebarLeft = null;

        this.target = null;
    }
}
