/*
 * Connects AlarmPlanActivity's annotated fields and click handlers to the views under a root view,
 * and undoes this in unbind. Each click goes through a DebouncingOnClickListener that calls the
 * matching activity method. Views that carry only a click handler are kept in fields here so
 * unbind can detach their listeners. Every lookup is required, so the constructor fails if the
 * layout lacks one of these ids.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;

public class AlarmPlanActivity_ViewBinding<T extends AlarmPlanActivity> implements Unbinder {
    protected T target;

    /**
     * Views that hold listeners, kept so unbind can clear those listeners after the target's
     * fields are set to null.
     */
    private View viewStartTime;
    private View viewEndTime;
    private View viewRepeat;
    private View viewEnsure;
    private View viewClose;

    @UiThread
    public AlarmPlanActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view, so one lookup serves both the field cast and the
        // listener.
        View view;
        target.startTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
        target.endTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
        target.repeatTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
        target.wheelRL = Utils.findRequiredViewAsType(source, R.id.wheel_rl, "field 'wheelRL'", LinearLayout.class);
        target.wheelCruiseFrom = Utils.findRequiredViewAsType(source, R.id.wheel_selected_cruise_from, "field 'wheelCruiseFrom'", WheelView.class);
        target.wheelCruiseTo = Utils.findRequiredViewAsType(source, R.id.wheel_selected_cruise_to, "field 'wheelCruiseTo'", WheelView.class);
        // The confirm icon is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.img_title_right, "field 'imgEnsure' and method 'onClickEnsure'");
        target.imgEnsure = Utils.castView(view, R.id.img_title_right, "field 'imgEnsure'", ImageView.class);
        viewEnsure = view;
        // DebouncingOnClickListener ignores a click while an earlier one is still pending, so a
        // fast double tap reaches onClickEnsure once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEnsure();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgClose' and method 'onClickBack'");
        target.imgClose = Utils.castView(view, R.id.img_titlebar_left, "field 'imgClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
        // The start, end and repeat rows have click handlers only and no fields.
        view = Utils.findRequiredView(source, R.id.velravik_setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.velravik_setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.velravik_setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRepeat();
            }
        });
    }

    /**
     * Clears every field and listener so the activity can be released; a second call throws
     * because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.startTv = null;
        target.endTv = null;
        target.repeatTv = null;
        target.wheelRL = null;
        target.wheelCruiseFrom = null;
        target.wheelCruiseTo = null;
        target.imgEnsure = null;
        target.imgClose = null;
        target.tvTitle = null;

        // Listeners are removed through the kept views, because the target's fields no longer
        // reach them.
        viewEnsure.setOnClickListener(null);
        viewEnsure = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;

        // Marks the binding as cleared, which the null check at the top relies on.
        this.target = null;
    }
}
