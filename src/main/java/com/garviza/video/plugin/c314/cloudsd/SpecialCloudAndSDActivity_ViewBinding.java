/*
 * Connects SpecialCloudAndSDActivity's annotated fields and click handlers to views inside a given
 * root view, and undoes that in unbind. The constructor looks up every view by id, failing if any
 * is missing or of the wrong type, and attaches debounced listeners to the order and back buttons.
 * unbind clears the fields and the listeners and may be called only once.
 */
package com.garviza.video.plugin.c314.cloudsd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SpecialCloudAndSDActivity_ViewBinding<T extends SpecialCloudAndSDActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can detach the click listeners.
     */
    private View cloudClickView;
    private View backClickView;

    @UiThread
    public SpecialCloudAndSDActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.btnLeftFrag = Utils.findRequiredViewAsType(source, R.id.btn_left_frag, "field 'btnLeftFrag'", CheckBox.class);
        target.btnRightFrag = Utils.findRequiredViewAsType(source, R.id.btn_right_frag, "field 'btnRightFrag'", CheckBox.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mViewPager'", RelativeLayout.class);
        target.mRlTitleBar = Utils.findRequiredView(source, R.id.rl_portrait_title_bar, "field 'mRlTitleBar'");
        target.mRlFragChange = Utils.findRequiredView(source, R.id.rl_frag_change, "field 'mRlFragChange'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_more_cmd, "field 'btnCloud' and method 'onClickCloud'");
        target.btnCloud = Utils.castView(view, R.id.btn_more_cmd, "field 'btnCloud'", ImageView.class);
        cloudClickView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run once more, so a quick double tap calls onClickCloud only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloud();
            }
        });
        target.leftFrag = Utils.findRequiredView(source, R.id.left_frag, "field 'leftFrag'");
        target.rightFrag = Utils.findRequiredView(source, R.id.right_frag, "field 'rightFrag'");
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_dev_title, "field 'msgTitle'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.btn_back, "field 'msgBack' and method 'onClickBackBtn'");
        target.msgBack = Utils.castView(view1, R.id.btn_back, "field 'msgBack'", ImageView.class);
        backClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently working on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnLeftFrag = null;
        target.btnRightFrag = null;
        target.mViewPager = null;
        target.mRlTitleBar = null;
        target.mRlFragChange = null;
        target.btnCloud = null;
        target.leftFrag = null;
        target.rightFrag = null;
        target.msgTitle = null;
        target.msgBack = null;

        // Removing the listeners stops the views from holding on to the activity through the
        // handlers.
        cloudClickView.setOnClickListener(null);
        cloudClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;

        this.target = null;
    }
}
