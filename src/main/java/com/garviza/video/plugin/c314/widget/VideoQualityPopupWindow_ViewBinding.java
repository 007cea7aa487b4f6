/*
 * Connects VideoQualityPopupWindow to its layout. The constructor finds each of the three quality
 * rows in the source view and attaches a debouncing click listener that calls the matching click
 * method on the target. unbind removes those listeners and drops every reference, and it may run
 * only once.
 */
package com.garviza.video.plugin.c314.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class VideoQualityPopupWindow_ViewBinding<T extends VideoQualityPopupWindow> implements Unbinder {
    /**
     * Cleared by unbind, so a null target marks the bindings as already released.
     */
    protected T target;

    /**
     * Kept so unbind can detach the listeners it set.
     */
    private View hdQualityView;
    private View standardQualityView;
    private View smoothQualityView;

    @UiThread
    public VideoQualityPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the source view; the string names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.hd_quality_rl, "method 'clickHD'");
        hdQualityView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // rapid double tap reaches clickHD once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHD();
            }
        });
        view = Utils.findRequiredView(source, R.id.standard_quality_rl, "method 'clickStandard'");
        standardQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickStandard();
            }
        });
        view = Utils.findRequiredView(source, R.id.smooth_quality_rl, "method 'clickSmooth'");
        smoothQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSmooth();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call to unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        hdQualityView.setOnClickListener(null);
        hdQualityView = null;
        standardQualityView.setOnClickListener(null);
        standardQualityView = null;
        smoothQualityView.setOnClickListener(null);
        smoothQualityView = null;

        // Cleared last, so the guard above catches any later call.
        target = null;
    }
}
