/*
 * A screen for adding or editing one SD-card recording plan made of a start time, an end time and
 * repeat weekdays. initData reads the device id, an optional existing plan, the record number and
 * the channel number from the Intent written by launch. It parses the plan's times into the hour
 * and minute fields and keeps a copy in originalPlan. The pickers and repeat dialogs update both
 * those fields and plan through setStartTime, setEndTime and setRepeat. On ensure, a device that
 * supports several plans gets a range whose start is at or after its end split across midnight
 * into record 1 and record 2. Other devices get a toast for such a range instead.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.sd_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseInfoDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.dialog.CustomRepeatDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.dialog.RepeatDialog;
import com.garviza.video.plugin.c314.setting.sd_manage.dialog.TimePickerDialog2;
import com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.presenter.RecordPlanCallback;
import com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.presenter.RecordPlanPresenter;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 添加SD卡录像计划
 */

public class SdPlanActivity extends BaseActivity implements SdPlanView {


    @BindView(R.id.velravik_setting_sd_plan_end_time_tv)
    TextView endTv;

    @BindView(R.id.velravik_setting_sd_plan_repeat_tv)
    TextView repeatTv;

    @BindView(R.id.velravik_setting_sd_plan_start_time_tv)
    TextView startTv;

    @BindView(R.id.img_title_right)
    ImageView imgEnsure;

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    /**
     * Extra keys are prefixed with the class name and are shared by launch (which writes them) and
     * initData (which reads them).
     */
    private static final String EXTRA_DEVICE_ID = SdPlanActivity.class.getName() + ".KEY_DEVICE_ID";
    private static final String EXTRA_PLAN = SdPlanActivity.class.getName() + ".KEY_PLAN";
    private static final String EXTRA_RECORD_NO = SdPlanActivity.class.getName() + ".KEY_RECORD_NO";
    private static final String EXTRA_CHANNEL_NO = SdPlanActivity.class.getName() + ".KEY_CHANNEL_NO";

    private String deviceId;
    /**
     * Created in onCreate only after initData has run, and used only by onClickEnsure.
     */
    RecordPlanCallback presenter;
    private RecordPlan plan;
    private RecordPlan wrapPlan; //跨天时的第二个录像计划
    private RecordPlan originalPlan; //原本的录像计划

    /**
     * recordNo is sent only on the single-plan path; the multi-plan path always uses 1 and 2.
     */
    private int recordNo, channelNo;

    /**
     * Defaults of 00:00 to 23:59 stay in place when no plan is passed in, or when a time part is
     * not all digits.
     */
    private int startHour = 0;
    private int startMinute = 0;

    private int endHour = 23;
    private int endMinute = 59;

    private static final int MIN_HOUR = 0;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    /**
     * Looked up from DeviceCache in initData; every multi-plan check passes this object to
     * DeviceFeatureHelper.
     */
    private Device device;


    @OnClick(R.id.velravik_setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        final TimePickerDialog2 popup = TimePickerDialog2.newInstance(this, getResources().getString(R.string.sd_plan_set_start_time));
        // The picker only offers minutes 00, 10, 20, 30, 40, 50 and 59, so a start such as 07:15
        // opens with the minute wheel on "00".
        popup.setDefaultSelect(startHour, startMinute);
        popup.setOnTimeSetListener(new TimePickerDialog2.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                setStartTime(hour, minute);
            }
        });
        popup.show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        final TimePickerDialog2 popup = TimePickerDialog2.newInstance(this, getResources().getString(R.string.sd_plan_set_stop_time));
        // Opens on the current end time with the same minute matching as the start picker.
        popup.setDefaultSelect(endHour, endMinute);
        popup.setOnTimeSetListener(new TimePickerDialog2.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                setEndTime(hour, minute);
            }
        });
        popup.show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        RepeatPlan repeat = plan == null ? null : new RepeatPlan(plan.getWeek());
        final RepeatDialog dialog = RepeatDialog.create(this, "");
        dialog.setRepeat(repeat);
        dialog.setListener(new RepeatDialog.OnRepeatChangeListener() {
            @Override
            public void onCustomRepeatSelected(boolean selected, RepeatPlan repeat) {
                showRepeatDialog(repeat);
            }

            @Override
            public void onRepeatLabeled(String label, RepeatPlan newRepeat) {
                // setRepeat then sets repeatTv again from newRepeat.getRepeatString(), so that
                // string is the text that stays shown.
                repeatTv.setText(label);
                setRepeat(newRepeat);
            }
        }).show();
    }


    /**
     * Opens the custom weekday picker prefilled with repeatPlan; only a non-null result is stored
     * through setRepeat.
     */
    public void showRepeatDialog(RepeatPlan repeatPlan) {
        final CustomRepeatDialog repeatDialog = CustomRepeatDialog.create(SdPlanActivity.this, "");
        repeatDialog.setRepeat(repeatPlan);

        repeatDialog.setListener(new CustomRepeatDialog.OnRepeatSelectedListener() {
            @Override
            public void onRepeatSelected(String identify, RepeatPlan repeat) {
                if (repeat != null) {
                    if (repeat instanceof RepeatPlan) {
                        setRepeat(repeat);
                    }
                }

            }
        }).show();

    }

    /**
     * 添加或编辑录像计划
     */
    @OnClick(R.id.img_title_right)
    void onClickEnsure() {


        // Nothing is sent without a plan; a toast reports invalid parameters instead.
        if (plan == null) {
            ToastUtil.showToastResource(this, R.string.not_valid_params);
            return;
        }

        // A plan with no weekdays falls back to RepeatPlan.once() before either branch uses
        // plan.getWeek().
        if(plan.getWeek() == null)
        {
            plan.setWeek(RepeatPlan.once().getWeek());
        }

            if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device))    //设备支持多个录像计划
            {
                // Times are compared as minutes since midnight. For example, 22:00 to 06:00 gives
                // 1320 >= 360, so plan becomes 22:00:00 to 24:00:00 and wrapPlan becomes 00:00:00
                // to 06:00:00 with record 2. Equal times such as 08:00 to 08:00 also split, into
                // 08:00 to 24:00 and 00:00 to 08:00.
                if ((startHour * 60 + startMinute) >= (endHour * 60 + endMinute)) {
                    //--------------------------------------设置第一个录像计划-开始
                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    // "24:00:00" marks the end of the day for the part before midnight.
                    plan.setEnd_time(String.format("%02d:%02d:00", 24, 0));
                    //--------------------------------------设置第一个录像计划-结束

                    //--------------------------------------设置第二个录像计划-开始

                    wrapPlan = new RecordPlan();
                    // The after-midnight part copies plan's weekdays and is sent as record 2 with
                    // status_open true.
                    wrapPlan.setStart_time(String.format("%02d:%02d:00", 0, 0));
                    wrapPlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
                    wrapPlan.setStatus_open(true);
                    wrapPlan.setRecord_no(2);
                    wrapPlan.setWeek(plan.getWeek());
                    //--------------------------------------设置两重天计划-结束
                } else {
                    // Cleared first so that a wrapPlan left over from an earlier tap is not sent
                    // again.
                    wrapPlan = null;
                    //原本的录像计划跨天时，关闭第二个录像计划
                    if (isStartAtOrAfterEnd(originalPlan)) {
                        wrapPlan = new RecordPlan();
                        wrapPlan.setStart_time(String.format("%02d:%02d:00", 0, 0));
                        // The disabled record 2 keeps the original plan's end time, and
                        // status_open false is what switches it off.
                        wrapPlan.setEnd_time(originalPlan.getEnd_time());
                        wrapPlan.setStatus_open(false);
                        wrapPlan.setRecord_no(2);
                        wrapPlan.setWeek(plan.getWeek());
                    }
                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    plan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));


                }

                // Record 1 is always sent first, and record 2 follows only when wrapPlan was built
                // above.
                plan.setStatus_open(true);
                plan.setRecord_no(1);
                presenter.setRecordPlan(deviceId, channelNo, plan);

                if (wrapPlan != null) {
                    presenter.setRecordPlan(deviceId, channelNo, wrapPlan);
                }

            } else {


                if(plan.getWeek() == null)
                    plan.setWeek(RepeatPlan.once().getWeek());


                // Devices with a single plan cannot cross midnight. Equal times and reversed
                // times, such as 22:00 to 06:00 (1320 > 360), each get their own toast and nothing
                // is sent.
                if ((startHour * 60 + startMinute) == (endHour * 60 + endMinute)) {
                    ToastUtil.showToastResource(this, R.string.air_night_mode_toast);
                } else if ((startHour * 60 + startMinute) > (endHour * 60 + endMinute)) {
                    ToastUtil.showToastResource(this, R.string.air_night_mode_toast1);
                } else {
                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    plan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
                    plan.setStatus_open(true);
                    // Uses the record number from the Intent, which defaults to 1.
                    plan.setRecord_no(recordNo);
                    presenter.setRecordPlan(deviceId, channelNo, plan);
                }
            }

    }

    /**
     * 这个方法是用来检测要修改的录像计划中是否包含了两重天计划
     * plan 是包含了两重天计划录像计划的第一个录像计划
     */
    private boolean isStartAtOrAfterEnd(RecordPlan plan) {
        // Parses each "HH:mm" or "HH:mm:ss" string into minutes since midnight. A part that is not
        // all digits counts as 0, and a string without a colon gives 0 in total. A null plan
        // returns false.
        boolean result = false;
        if (plan != null) {
            String startStr = plan.getStart_time();
            int startTotalMinute = 0;
            int startHour = 0;
            int startMinute = 0;
            String str[] = startStr.split(":");
            if (str != null && str.length > 1) {

                if (TextUtils.isDigitsOnly(str[0])) {
                    startHour = Integer.parseInt(str[0]);
                }
                if (TextUtils.isDigitsOnly(str[1])) {
                    startMinute = Integer.parseInt(str[1]);
                }
                startTotalMinute = startHour * 60 + startMinute;
            }
            String endStr = plan.getEnd_time();
            int endTotalMinute = 0;
            int endHour = 0;
            int endMinute = 0;
             str = endStr.split(":");
            if (str != null && str.length > 1) {

                if (TextUtils.isDigitsOnly(str[0])) {
                    endHour = Integer.parseInt(str[0]);
                }
                if (TextUtils.isDigitsOnly(str[1])) {
                    endMinute = Integer.parseInt(str[1]);
                }
                endTotalMinute = endHour * 60 + endMinute;
            }
            // Uses >= so that equal start and end count as crossing midnight, the same rule
            // onClickEnsure applies. For example, "22:00:00" and "06:00:00" give 1320 >= 360,
            // which is true.
            return startTotalMinute >= endTotalMinute? true:false;

        }
        return result;
    }

    /**
     * Writes the four extras that initData reads; the plan travels as an extra and is read back
     * with getSerializableExtra.
     */
    public static void launch(Context context, String deviceId, RecordPlan plan, int recordNo, int channalNo) {
        Intent intent = new Intent(context, SdPlanActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_PLAN, plan);
        intent.putExtra(EXTRA_RECORD_NO, recordNo);
        intent.putExtra(EXTRA_CHANNEL_NO, channalNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_plan);

        // Binding must come before initData, because initData's setRepeat, setStartTime and
        // setEndTime write to the bound TextViews.
        ButterKnife.bind(this);

        initData();
        initTitleBar();

        presenter = new RecordPlanPresenter(this);

    }

    private void initTitleBar() {
        // The title is always the add-plan string, including when an existing plan is being
        // edited.
        tvTitle.setText(R.string.add_plan);
        imgEnsure.setVisibility(View.VISIBLE);
        imgEnsure.setImageResource(R.drawable.public_selected_ok);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        // If plan differs from originalPlan, the user must confirm leaving; on cancel the screen
        // stays open.
        if (hasUnsavedChanges()) {
            CruiseInfoDialog dialog = new CruiseInfoDialog(this);
            dialog.setMessage(getResources().getString(R.string.abandon_all_changes));
            dialog.setListener(new CruiseInfoDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    private boolean hasUnsavedChanges() {
        // This is true only when plan is non-null and not equal to originalPlan. For a new plan,
        // originalPlan is null and equals(null) is false, so back always asks for confirmation.
        return (plan != null || originalPlan != null) && (plan != null && !plan.equals(originalPlan));
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        this.deviceId = deviceId;
        // device may be looked up with the id even when it is empty, because finish() does not
        // stop this method.
        device = DeviceCache.getInstance().getDevice(deviceId);

        Serializable planObj = intent.getSerializableExtra(EXTRA_PLAN);


        if (planObj != null) {
            plan = (RecordPlan) planObj;
            String startStr = plan.getStart_time();
            // Splits on ':' and takes the first two parts if each is all digits. For example,
            // "08:30:00" sets startHour 8 and startMinute 30.
            String startArr[] = startStr.split(":");
            if (startArr != null && startArr.length > 1) {
                if (TextUtils.isDigitsOnly(startArr[0])) {
                    startHour = Integer.parseInt(startArr[0]);
                }
                if (TextUtils.isDigitsOnly(startArr[1])) {
                    startMinute = Integer.parseInt(startArr[1]);
                }

            }
            String endStr = plan.getEnd_time();
            String endArr[] = endStr.split(":");
            if (endArr != null && endArr.length > 1) {
                if (TextUtils.isDigitsOnly(endArr[0])) {
                    endHour = Integer.parseInt(endArr[0]);
                }
                if (TextUtils.isDigitsOnly(endArr[1])) {
                    endMinute = Integer.parseInt(endArr[1]);
                }
            }

            // The copy is taken before the setters below rewrite plan's week and times, so
            // originalPlan keeps the values that arrived in the Intent.
            originalPlan = plan.copy();
        }
        // Both numbers default to 1 when the extra is absent.
        recordNo = intent.getIntExtra(EXTRA_RECORD_NO, 1);
        channelNo = intent.getIntExtra(EXTRA_CHANNEL_NO, 1);
        if (plan == null) {
            plan = new RecordPlan();
            // A new plan repeats every day unless the user changes it.
            plan.setWeek(RepeatPlan.everyday().getWeek());
        }

        List<Weekday> weekdays = plan.getWeek();
        // These calls push the parsed values into both the labels and plan. endHour and endMinute
        // are already parsed when setStartTime refreshes the end label.
        setRepeat(new RepeatPlan(weekdays));
        setStartTime(startHour, startMinute);
        setEndTime(endHour, endMinute);
    }



    /**
     * The end label is also rebuilt here, because whether it gets the morrow prefix depends on
     * both times. For example, start 22:00 with end 06:00 on a multi-plan device shows the morrow
     * string followed by "06:00".
     */
    @Override
    public void setStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        startTv.setText(String.format("%02d:%02d", hour, minute));
        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device))    //设备支持多个录像计划
        {
            if ((startHour * 60 + startMinute) >= (endHour * 60 + endMinute)) {
                endTv.setText(getString(R.string.morrow)+" "+String.format("%02d:%02d", endHour, endMinute));
            } else {
                endTv.setText(String.format("%02d:%02d", endHour, endMinute));
            }
        } else {
            endTv.setText(String.format("%02d:%02d", endHour, endMinute));
        }


        // The plan stores times with seconds, as "HH:mm:00", while the labels show "HH:mm".
        plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
    }

    @Override
    public void setEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device))    //设备支持多个录像计划
        {
            // Same comparison as onClickEnsure: with start 08:00, an end of 08:00 or earlier gets
            // the morrow prefix.
            if ((startHour * 60 + startMinute) >= (endHour * 60 + endMinute)) {
                endTv.setText(getString(R.string.morrow)+" "+String.format("%02d:%02d", hour, minute));
            } else {
                endTv.setText(String.format("%02d:%02d", hour, minute));
            }
        } else {
            endTv.setText(String.format("%02d:%02d", hour, minute));
        }
        plan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
    }

    @Override
    public void setRepeat(RepeatPlan repeat) {


        String repeatStr = repeat.getRepeatString();
        repeatTv.setText(repeatStr);
        plan.setWeek(repeat.getWeek());

    }

    @Override
    public void onCruiseConfSaved() {
        unsetDeleteShareListener();
    }

    @Override
    public void hideLoading() {
        onShareDeleteHook();
    }

    @Override
    public void showError(String err) {
        // Toasts only while the activity is not paused. An error string containing "3001" gets the
        // network-timeout message, and any other error gets the generic failure message.
        if (!isPaused()) {
            if (err.contains("3001")) {
                ToastUtil.showToast(this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.set_sd_plan_failed));
            }
        }
    }

    @Override
    public void close() {
        finish();
    }
}
