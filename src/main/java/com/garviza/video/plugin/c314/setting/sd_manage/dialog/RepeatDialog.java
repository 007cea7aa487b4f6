/*
 * Offers one choice among once, daily, workday, weekend and custom repeat, reports it to
 * OnRepeatChangeListener and closes itself half a second later. setRepeat marks the dot for the
 * given plan and records its type, keeping a custom plan in customRepeat; a null plan becomes a
 * once plan and no dot changes. A click on a row moves the dot and calls selectType, which builds
 * the plan for that type, calls the listener and posts a message whose handling dismisses the
 * dialog. The custom row has no dot and sends customRepeat through onCustomRepeatSelected instead
 * of a label.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatPlan;

import java.util.List;

public class RepeatDialog extends Dialog implements View.OnClickListener {
    private OnRepeatChangeListener listener;
    private TextView titleView;
    private RelativeLayout onceLayout;
    private RelativeLayout dailyLayout;
    private RelativeLayout workdayLayout;
    private RelativeLayout weekendLayout;
    private RelativeLayout customLayout;
    private ImageView onceCheck;
    private ImageView dailyCheck;
    private ImageView workdayCheck;
    private ImageView weekendCheck;
    private TextView cancelView;
    /**
     * Type code of the current choice: 0 once, 1 daily, 2 workday, 3 weekend, 4 custom; set by
     * updateSelection and selectType.
     */
    protected int repeatType;
    /**
     * Plan handed to the listener for type 4; it starts as RepeatPlan.custom() and is replaced
     * when setRepeat receives a custom week.
     */
    protected RepeatPlan customRepeat = RepeatPlan.custom();
    /**
     * Plan for the current choice, replaced by each setRepeat and by each selectType call with a
     * type from 0 to 4.
     */
    protected RepeatPlan repeat;
    /**
     * Dismisses the dialog on any message. It is created without a Looper argument, so it runs on
     * the looper of the thread that builds the dialog, and that thread must have a looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    /**
     * Sets up the same full-width window pinned to the bottom as the custom dialog, using this
     * dialog's own layout, then binds its views.
     */
    public RepeatDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View layout = getLayoutInflater().inflate(R.layout.setting_sd_plan_repeat_popup, null);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(wl);
        bindViews(layout);
    }

    /**
     * Binds the cancel text, the title and five rows, plus dots for only four of the rows, since
     * the custom row has none; every click goes to onClick.
     */
    private void bindViews(View view) {

        cancelView = (TextView) view.findViewById(R.id.velravik_setting_alarm_popup_cancel);

        titleView = (TextView) view.findViewById(R.id.popup_repeat_title);
        onceLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_once);
        dailyLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_daily);
        workdayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_workday);
        weekendLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_weekend);
        customLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_alarm_popup_repeat_custom);

        onceCheck = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_once);
        dailyCheck = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_daily);
        workdayCheck = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_workday);
        weekendCheck = (ImageView) view.findViewById(R.id.velravik_setting_sd_plan_weekend);

        onceLayout.setOnClickListener(this);
        dailyLayout.setOnClickListener(this);
        workdayLayout.setOnClickListener(this);
        weekendLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    /**
     * Builds the dialog and sets the title only when it is non-empty.
     */
    public static RepeatDialog create(Context context, String title) {
        RepeatDialog dialog = new RepeatDialog(context);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    /**
     * Stores the plan and refreshes the dots; for a non-null plan only the dot of its type is set,
     * and the other dots keep the image they already show.
     */
    public void setRepeat(RepeatPlan repeat) {
        this.repeat = repeat;
        refreshSelection();
    }

    private void refreshSelection() {
        if (null != repeat) {
            updateSelection(repeat);
        } else {
            selectOnce();
        }
    }

    /**
     * Used when setRepeat gets null: it sets repeat to a once plan, changes no dot and leaves
     * repeatType as it was.
     */
    private void selectOnce() {
        repeat = RepeatPlan.once();
    }

    /**
     * Tests the week in the order once, everyday, workday, weekend, custom and stops at the first
     * match, so a week that fits more than one test takes the earliest. A week that matches none
     * leaves repeatType and every dot unchanged, though repeat is still replaced.
     */
    protected void updateSelection(RepeatPlan repeatPlan) {
        this.repeat = repeatPlan;
        List<Weekday> week = repeatPlan.getWeek();
        if (RepeatPlan.isOnce(week)) {
            repeatType = 0;
            onceCheck.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isEveryday(week)) {
            repeatType = 1;
            dailyCheck.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isWorkday(week)) {
            repeatType = 2;
            workdayCheck.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isWeekend((week))) {
            repeatType = 3;
            weekendCheck.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isCustom((week))) {
            repeatType = 4;
            customRepeat = repeatPlan;
        }
    }


    /**
     * Builds the plan for the type and calls the listener, which must already be set, since it is
     * called without a null check. A type outside 0 to 4 changes only repeatType and still
     * dismisses. Each call posts its own message, so two quick clicks call the listener twice and
     * dismiss twice.
     */
    public void selectType(int type) {
        repeatType = type;
        if (this.repeatType == 4) {
            repeat = customRepeat;
            listener.onCustomRepeatSelected(true, repeat);
        } else if (this.repeatType == 0) {
            repeat = RepeatPlan.once();
            listener.onRepeatLabeled(getContext().getResources().getString(R.string.once), repeat);
        } else if (this.repeatType == 1) {
            repeat = RepeatPlan.everyday();
            listener.onRepeatLabeled(getContext().getResources().getString(R.string.everyday), repeat);
        } else if (this.repeatType == 2) {
            repeat = RepeatPlan.workday();
            listener.onRepeatLabeled(getContext().getResources().getString(R.string.workday), repeat);
        } else if (this.repeatType == 3) {
            repeat = RepeatPlan.weekend();
            listener.onRepeatLabeled(getContext().getResources().getString(R.string.weekend), repeat);
        }
        // Message 0 reaches the handler 500 ms later, and the handler then dismisses the dialog.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public RepeatDialog setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    public RepeatDialog setListener(OnRepeatChangeListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each row with a dot sets its own dot and clears the other three before calling
        // selectType; the custom row clears all four, and cancel dismisses without calling the
        // listener.
        switch (v.getId()) {
            case R.id.velravik_setting_alarm_popup_repeat_once:
                onceCheck.setImageResource(R.drawable.dot_choose);
                dailyCheck.setImageResource(R.drawable.dot_not_choose);
                workdayCheck.setImageResource(R.drawable.dot_not_choose);
                weekendCheck.setImageResource(R.drawable.dot_not_choose);
                selectType(0);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_daily:
                onceCheck.setImageResource(R.drawable.dot_not_choose);
                dailyCheck.setImageResource(R.drawable.dot_choose);
                workdayCheck.setImageResource(R.drawable.dot_not_choose);
                weekendCheck.setImageResource(R.drawable.dot_not_choose);
                selectType(1);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_workday:
                onceCheck.setImageResource(R.drawable.dot_not_choose);
                workdayCheck.setImageResource(R.drawable.dot_choose);
                dailyCheck.setImageResource(R.drawable.dot_not_choose);
                weekendCheck.setImageResource(R.drawable.dot_not_choose);
                selectType(2);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_weekend:
                onceCheck.setImageResource(R.drawable.dot_not_choose);
                weekendCheck.setImageResource(R.drawable.dot_choose);
                dailyCheck.setImageResource(R.drawable.dot_not_choose);
                workdayCheck.setImageResource(R.drawable.dot_not_choose);
                selectType(3);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_custom:
                onceCheck.setImageResource(R.drawable.dot_not_choose);
                dailyCheck.setImageResource(R.drawable.dot_not_choose);
                workdayCheck.setImageResource(R.drawable.dot_not_choose);
                weekendCheck.setImageResource(R.drawable.dot_not_choose);
                selectType(4);
                break;
            case R.id.velravik_setting_alarm_popup_cancel:
                dismiss();
                break;
            default:
        }
    }

    /**
     * onRepeatLabeled gets a string-resource label for the four fixed types;
     * onCustomRepeatSelected gets true and the kept custom plan when the custom row is chosen.
     */
    public interface OnRepeatChangeListener {
        void onRepeatLabeled(String label, RepeatPlan repeat);

        void onCustomRepeatSelected(boolean launch, RepeatPlan current);
    }
}
