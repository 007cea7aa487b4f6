/*
 * Bottom-anchored dialog for choosing how a cruise schedule repeats: once, every day, workdays,
 * weekends or a custom set of days. setRepeat marks the option that matches a given RepeatPlan, or
 * falls back to an everyday plan when given null. A click on a row updates the radio dots, then
 * selectOption builds the matching RepeatPlan and reports it to the RepeatListener, with a
 * localized label for presets or through onRepeatCustom for custom. The dialog then closes half a
 * second later. repeatBean, customRepeat and selectedOption are shared by these paths and are
 * protected, so subclasses can reach them.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

public class CruiseTimePopup extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView titleView;

    private RelativeLayout onceLayout;
    private RelativeLayout dailyLayout;
    private RelativeLayout workdayLayout;
    private RelativeLayout weekendLayout;
    private RelativeLayout customLayout;

    private ImageView onceIcon;
    private ImageView dailyIcon;
    private ImageView workdayIcon;
    private ImageView weekendIcon;

    private RepeatListener listener;

    /**
     * Option codes: 0 once, 1 daily, 2 workday, 3 weekend, 4 custom; applyRepeat and selectOption
     * use the same mapping.
     */
    protected int selectedOption;

    protected RepeatPlan repeatBean;
    /**
     * The plan the custom option reports. It starts as a fresh custom plan and is replaced when
     * applyRepeat recognizes a custom week, so choosing custom again hands back that same plan.
     */
    protected RepeatPlan customRepeat = RepeatPlan.custom();

    public CruiseTimePopup(Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.setting_cruise_time_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);

        bindViews(contentView);
    }

    /**
     * The custom row has no dot image; choosing it is shown only by clearing the other four dots.
     */
    private void bindViews(View contentView) {
        cancelView = (TextView) contentView.findViewById(R.id.velravik_setting_alarm_popup_cancel);
        titleView = (TextView) contentView.findViewById(R.id.popup_repeat_title);
        onceLayout = (RelativeLayout) contentView.findViewById(R.id.velravik_setting_alarm_popup_repeat_once);
        dailyLayout = (RelativeLayout) contentView.findViewById(R.id.velravik_setting_alarm_popup_repeat_daily);
        workdayLayout = (RelativeLayout) contentView.findViewById(R.id.velravik_setting_alarm_popup_repeat_workday);
        weekendLayout = (RelativeLayout) contentView.findViewById(R.id.velravik_setting_alarm_popup_repeat_weekend);
        customLayout = (RelativeLayout) contentView.findViewById(R.id.velravik_setting_alarm_popup_repeat_custom);
        onceIcon = (ImageView) contentView.findViewById(R.id.velravik_setting_sd_plan_once);
        dailyIcon = (ImageView) contentView.findViewById(R.id.velravik_setting_sd_plan_daily);
        workdayIcon = (ImageView) contentView.findViewById(R.id.velravik_setting_sd_plan_workday);
        weekendIcon = (ImageView) contentView.findViewById(R.id.velravik_setting_sd_plan_weekend);

        onceLayout.setOnClickListener(this);
        dailyLayout.setOnClickListener(this);
        workdayLayout.setOnClickListener(this);
        weekendLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * A null or empty title keeps the title text from the layout.
     */
    public static CruiseTimePopup create(Context context, String title) {
        CruiseTimePopup popup = new CruiseTimePopup(context);
        if (!TextUtils.isEmpty(title)) {
            popup.setTitle(title);
        }
        return popup;
    }

    public void setRepeat(RepeatPlan repeat) {
        repeatBean = repeat;
        refreshSelection();
    }

    /**
     * A null plan only sets repeatBean to an everyday plan; no dot image is changed on that path.
     */
    private void refreshSelection() {
        if (repeatBean != null) {
            applyRepeat(repeatBean);
        } else {
            selectEveryday();
        }
    }

    private void selectEveryday() {
        repeatBean = RepeatPlan.everyday();
    }

    /**
     * The checks run in order and the first match wins, so a week that passes several tests gets
     * the earliest option. A week that matches none leaves selectedOption and the dots as they
     * were. Only the matched dot is set here; the others are not cleared.
     */
    protected void applyRepeat(RepeatPlan repeat) {
        this.repeatBean = repeat;
        Log.d("onGetCurrentBean", "onGetCurrentSelectedBean: repeatBean.getWeek() =" + repeat.getWeek());
        List<Weekday> week = repeat.getWeek();
        if (RepeatPlan.isOnce(week)) {      // 一次
            selectedOption = 0;
            onceIcon.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isEveryday(week)) {           // 每日
            selectedOption = 1;
            dailyIcon.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isWorkday(week)) {            // 工作日
            selectedOption = 2;
            workdayIcon.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isWeekend(week)) {            // 周末
            selectedOption = 3;
            weekendIcon.setImageResource(R.drawable.dot_choose);
        } else if (RepeatPlan.isCustom(week)) {             // 自定义：，其余为自定义
            selectedOption = 4;
            customRepeat = repeat;
        }
    }

    /**
     * For custom, repeatBean becomes the customRepeat object itself and goes to onRepeatCustom.
     * Each preset builds a new plan and sends it with its string-resource label. A code outside 0
     * to 4 only stores the code. In every case the dialog is dismissed 500 ms later through
     * dismissHandler.
     */
    public void selectOption(int option) {
        selectedOption = option;
        if (selectedOption == 4) {
            repeatBean = customRepeat;
            listener.onRepeatCustom(true, repeatBean);
        } else if (selectedOption == 0) {
            repeatBean = RepeatPlan.once();
            listener.onRepeatLabel(getContext().getResources().getString(R.string.once), repeatBean);
        } else if (selectedOption == 1) {
            repeatBean = RepeatPlan.everyday();
            listener.onRepeatLabel(getContext().getResources().getString(R.string.everyday), repeatBean);
        } else if (selectedOption == 2) {
            repeatBean = RepeatPlan.workday();
            listener.onRepeatLabel(getContext().getResources().getString(R.string.workday), repeatBean);
        } else if (selectedOption == 3) {
            repeatBean = RepeatPlan.weekend();
            listener.onRepeatLabel(getContext().getResources().getString(R.string.weekend), repeatBean);
        }
        // The delay keeps the newly chosen dot visible briefly before the dialog closes.
        dismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * dialog. Any message, whatever its what code, dismisses the dialog.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public CruiseTimePopup setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    public CruiseTimePopup setListener(RepeatListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each preset row sets its own dot and clears the other three before delegating to
        // selectOption. Cancel dismisses at once without calling the listener.
        switch (v.getId()) {
            case R.id.velravik_setting_alarm_popup_repeat_once:
                onceIcon.setImageResource(R.drawable.dot_choose);
                dailyIcon.setImageResource(R.drawable.dot_not_choose);
                workdayIcon.setImageResource(R.drawable.dot_not_choose);
                weekendIcon.setImageResource(R.drawable.dot_not_choose);
                selectOption(0);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_workday:
                workdayIcon.setImageResource(R.drawable.dot_choose);
                onceIcon.setImageResource(R.drawable.dot_not_choose);
                dailyIcon.setImageResource(R.drawable.dot_not_choose);
                weekendIcon.setImageResource(R.drawable.dot_not_choose);
                selectOption(2);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_weekend:
                weekendIcon.setImageResource(R.drawable.dot_choose);
                onceIcon.setImageResource(R.drawable.dot_not_choose);
                dailyIcon.setImageResource(R.drawable.dot_not_choose);
                workdayIcon.setImageResource(R.drawable.dot_not_choose);
                selectOption(3);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_daily:
                dailyIcon.setImageResource(R.drawable.dot_choose);
                onceIcon.setImageResource(R.drawable.dot_not_choose);
                workdayIcon.setImageResource(R.drawable.dot_not_choose);
                weekendIcon.setImageResource(R.drawable.dot_not_choose);
                selectOption(1);
                break;
            case R.id.velravik_setting_alarm_popup_repeat_custom:
                onceIcon.setImageResource(R.drawable.dot_not_choose);
                dailyIcon.setImageResource(R.drawable.dot_not_choose);
                workdayIcon.setImageResource(R.drawable.dot_not_choose);
                weekendIcon.setImageResource(R.drawable.dot_not_choose);
                selectOption(4);
                break;
            case R.id.velravik_setting_alarm_popup_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * onRepeatLabel carries the four presets with a display string; onRepeatCustom is called only
     * for option 4 and always with true.
     */
    public interface RepeatListener {
        void onRepeatLabel(String label, RepeatPlan repeatBean);

        void onRepeatCustom(boolean custom, RepeatPlan repeatBean);
    }

}
