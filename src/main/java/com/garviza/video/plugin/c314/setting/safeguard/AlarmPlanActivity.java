/*
 * Edits one alarm plan for a device: a start hour, an end hour and the weekdays it repeats on. The
 * caller passes the device id, the whole GuardDetail and, optionally, the plan and its list
 * position. loadIntent parses these into hour fields. onCruiseConfSaved then builds two hour
 * wheels. Wheel picks and time-picker picks both go through setStartHour and setEndHour, which
 * keep the labels and the plan's time strings in step. Confirming writes the plan into the
 * detail's plan list and hands the whole detail to AlarmPlanPresenter, and every finish returns
 * the plan and its position with RESULT_OK.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardPlan;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;
import com.garviza.video.plugin.c314.setting.safeguard.presenter.AlarmPlanPresenter;
import com.garviza.video.plugin.c314.setting.safeguard.view.SafeguardPresenter;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.ErrorDialog;
import com.zendanor.video.settings.repeat.RepeatPlanSelectActivity;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.repeat.selectweek.SelectWeekActivity;
import com.zendanor.video.util.ToastUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AlarmPlanActivity extends BaseActivity implements SafeguardPresenter {
    /**
     * Request code callers can pass to launch; it differs from 0x5b, which this screen uses for
     * its own repeat-day picker.
     */
    public static final int REQUEST_CODE_ALARM_PLAN = 0x5c;
    /**
     * Result extra that holds the edited GuardPlan; the key starts with this class's name.
     */
    public static final String KEY_RECORD_PLAN = AlarmPlanActivity.class.getName() + ".KEY_RECORDEPLAN";
    public static final String KEY_LIST_POSITION = AlarmPlanActivity.class.getName() + ".KEY_LIST_POSITION";
    /**
     * With MAX_MINUTE this gives the initial end time of 23:59, but setEndHour resets the minute
     * to 0, so after loadIntent a new plan ends at 23:00.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;

    //开始时间
    @BindView(R.id.velravik_setting_sd_plan_start_time_tv)
    TextView startTv;
    //结束时间
    @BindView(R.id.velravik_setting_sd_plan_end_time_tv)
    TextView endTv;
    //重复
    @BindView(R.id.velravik_setting_sd_plan_repeat_tv)
    TextView repeatTv;

    /**
     * Written into the plan as its plan number on confirm; it is 2 when the intent lacks the
     * RecordNo extra.
     */
    private int recordNo;
    private int channelNo;
    private String deviceId;
    private Device device;
    private GuardDetail safeGuardDetail;
    private GuardPlan plan;
    private GuardPlan originalPlan;
    private GuardPlan pendingPlan;
    /**
     * setStartHour always resets startMinute to 0, so only the hour is really chosen by the user.
     */
    private int startHour;
    private int startMinute;


    private AlarmPlanPresenter presenter;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        // Asks for confirmation only when a wheel has moved; see isChanged.
        if (isChanged()) {
            CommonDialog.create(this)
                    .setTitleTextRes(R.string.abandon_all_changes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType type) {
                            // Only OK leaves the screen; any button closes the dialog, so
                            // cancelling keeps the user here.
                            if (type == CommonDialog.ButtonType.OK) {
                                finish();
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }


    /**
     * Only the wheel listeners set timeChanged, so picking times in the dialogs or changing repeat
     * days does not count as a change here.
     */
    private boolean isChanged() {
        return timeChanged;
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirm-before-discard path as the title-bar
        // button.
        onClickBack();
    }

    @OnClick(R.id.velravik_setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        // A 24-hour picker preset to the current start; the chosen minute is dropped because
        // setStartHour forces minute 0.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                setStartHour(hourOfDay);
            }
        }, startHour, startMinute, true).show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                setEndHour(hourOfDay);
            }
        }, endHour, endMinute, true).show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        // onActivityResult matches on 0x5b; the current weekdays are passed in, or null when there
        // is no plan.
        SelectWeekActivity.start(this, 0x5b, (plan != null) ? new RepeatPlan(plan.getWeek()) : null);
    }

    @BindView(R.id.img_title_right)
    ImageView imgEnsure;
    @BindView(R.id.img_titlebar_left)
    ImageView imgClose;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    @OnClick(R.id.img_title_right)
    void onClickEnsure() {

        // Stops before the detail list is touched when there is no plan to save.
        if (plan == null) {
            ErrorDialog.create(this, R.string.not_valid_params).show();
            return;
        }

        // A plan without weekdays is saved as a one-time plan.
        if (plan.getWeek() == null) {
            plan.setWeek(RepeatPlan.once().getWeek());
        }

        // Times go out as HH:mm:ss with zero seconds; start hour 22 gives "22:00:00".
        plan.setStart_time(String.format("%02d:%02d:%02d", this.startHour, this.startMinute, 0));
        plan.setEnd_time(String.format("%02d:%02d:%02d", this.endHour, this.endMinute, 0));
        plan.setStatus_open(true);
        plan.setPlan_num(recordNo);

        // listPosition counts the custom plans, which follow the whole-day plan (number 1) in the
        // detail. A position past the last plan appends a new plan, and a smaller one replaces that
        // entry. List.set throws for a larger position.
        List<GuardPlan> plans = safeGuardDetail.getGuardPlen();
        // Example: with plans [plan 1, plan A], listPosition 0 gives at 1 and replaces A, and
        // listPosition 1 gives at 2, the size, so the plan is appended. Without a leading plan 1,
        // at equals listPosition.
        int at = listPosition + (!plans.isEmpty() && plans.get(0).getPlan_num() == 1 ? 1 : 0);
        if (at == plans.size()) {
            plans.add(plan);
        } else {
            plans.set(at, plan);
        }

        // The answer comes back through showSafeguardList, which toasts and finishes, or through
        // showErrorMessage, which leaves the screen open.
        presenter.saveSafeguard(1, device, safeGuardDetail);

    }


    /**
     * The extra keys here must match those loadIntent reads, including "RecordNo" with its
     * capitals; the detail and plan travel as Serializable.
     */
    public static void launch(Activity activity, String mDeviceId, GuardDetail safeGuardDetail,
                              GuardPlan plan, int listPosition,int recordNo, int channelNo, int reqCode) {
        Intent intent = new Intent(activity, AlarmPlanActivity.class);
        intent.putExtra("mDeviceId", mDeviceId);
        intent.putExtra("safeGuardDetail", safeGuardDetail);
        intent.putExtra("plan", plan);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("RecordNo", recordNo);
        intent.putExtra("channelNo", channelNo);

        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarm_plan);
        ButterKnife.bind(this);
        presenter = new AlarmPlanPresenter(this);

        // loadIntent must run first because it sets startHour and endHour, which onCruiseConfSaved
        // uses as the wheels' initial selection.
        loadIntent();
        onCruiseConfSaved();
    }

    private void loadIntent() {
        Intent i = getIntent();
        if (i == null) {
            finish();
        }
        String mDeviceId = i.getStringExtra("mDeviceId");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
        this.deviceId = mDeviceId;
        device = DeviceCache.getInstance().getDevice(deviceId);
        // Defaults when extras are missing: RecordNo 2, channelNo 1, listPosition 1.
        recordNo = i.getIntExtra("RecordNo", 2);
        channelNo = i.getIntExtra("channelNo", 1);
        listPosition = i.getIntExtra("listPosition", 1);
        safeGuardDetail = (GuardDetail) i.getSerializableExtra("safeGuardDetail");

        Serializable serializable = i.getSerializableExtra("plan");
        if (serializable != null) {
            this.plan = (GuardPlan) serializable;
            this.originalPlan = (GuardPlan) serializable;
            // Splits "HH:mm:ss" on ':' and uses a part only if it is digits only; otherwise the
            // field keeps its previous value.
            String[] startStr = this.plan.getStart_time().split(":");
            if (startStr != null && startStr.length > 1) {
                if (TextUtils.isDigitsOnly(startStr[0])) {
                    this.startHour = Integer.parseInt(startStr[0]);
                }
                if (TextUtils.isDigitsOnly(startStr[1])) {
                    this.startMinute = Integer.parseInt(startStr[1]);
                }
            }
            String[] endStr = this.plan.getEnd_time().split(":");
            if (endStr != null && endStr.length > 1) {
                if (TextUtils.isDigitsOnly(endStr[0])) {
                    this.endHour = Integer.parseInt(endStr[0]);
                }
                if (TextUtils.isDigitsOnly(endStr[1])) {
                    this.endMinute = Integer.parseInt(endStr[1]);
                }
            }
            this.originalPlan = plan.copy();//原始的计划
        }

        // A new plan repeats every day and is open; its times come from the field defaults, so it
        // starts at 00:00 and, after setEndHour below, ends at 23:00.
        if (plan == null) {//重新添加的情况
            plan = new GuardPlan();
            plan.setWeek(RepeatPlan.everyday().getWeek());
            plan.setStatus_open(true);
        }

        List<Weekday> plan1 = this.plan.getWeek();
        // This local RepeatPlan shadows the field; showRepeatPlan fills the repeat label and
        // writes these weekdays back into this.plan.
        RepeatPlan plan = new RepeatPlan(plan1);
        showRepeatPlan(plan);
        // These calls fill both time labels and rewrite the plan's time strings, with the minutes
        // forced to 0.
        setStartHour(this.startHour);
        setEndHour(this.endHour);

    }


    /**
     * Each label's index equals its hour, so a wheel index minus the offset of 2 picks both the
     * label and the hour.
     */
    private final String[] hourLabels = {"00", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * The same hours for the end wheel, except that the first label is not a plain number, so the
     * listener maps it to hour 0 without parsing it.
     */
    private final String[] cruiseToLabels = {"次日00", "01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Raw wheel index minus the 2-slot offset, set by the wheel listeners.
     */
    private int cruiseFromIndex;
    private int cruiseToIndex;
    /**
     * Sets up the title bar as a confirm screen and builds the two hour wheels with an offset of
     * 2, which each listener subtracts from the raw index.
     */
    public void onCruiseConfSaved() {
        imgEnsure.setVisibility(View.VISIBLE);
        imgEnsure.setImageResource(R.drawable.public_selected_ok);
        tvTitle.setText(R.string.cruise_invailde_time_title);
        imgClose.setImageResource(R.drawable.icon_close);
        wheelCruiseFrom.setOffset(2);
        wheelCruiseFrom.setUnitLabel(getResources().getString(R.string.hour));
        wheelCruiseFrom.setSeletion(0);
        cruiseFromIndex = 0;
        wheelCruiseFrom.setItems(Arrays.asList(hourLabels));
        wheelCruiseTo.setOffset(2);
        wheelCruiseTo.setUnitLabel(getResources().getString(R.string.hour));
        wheelCruiseTo.setSeletion(2);
        cruiseToIndex = 0;
        wheelCruiseTo.setItems(Arrays.asList(cruiseToLabels));

        // Example: raw index 9 gives cruiseFromIndex 7 and start hour 7; raw indexes 0 and 1 leave
        // the start unchanged.
        wheelCruiseFrom.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                super.onSelected(index, item);
                timeChanged = true;
                cruiseFromIndex = index - 2;
                if (index > 1) {
                    setStartHour(Integer.parseInt(hourLabels[index - 2]));
                }
            }
        });

        wheelCruiseTo.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                super.onSelected(index, item);
                timeChanged = true;
                cruiseToIndex = index - 2;
                // Raw index 2 gives end hour 0; raw index 10 reads label "08" and gives hour 8.
                if (cruiseToIndex == 0) {
                    setEndHour(0);
                } else {
                    setEndHour(Integer.parseInt(cruiseToLabels[index - 2]));
                }
            }
        });

        // The final selection follows the hours loadIntent set, once labels and listeners are in
        // place.
        wheelCruiseFrom.setSeletion(startHour);
        wheelCruiseTo.setSeletion(endHour);

    }


    @BindView(R.id.wheel_selected_cruise_from)
    WheelView wheelCruiseFrom;
    @BindView(R.id.wheel_selected_cruise_to)
    WheelView wheelCruiseTo;
    @BindView(R.id.wheel_rl)
    LinearLayout wheelRL;


    @Override
    public void showDetail(GuardDetail guardDetail) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to the repeat picker started by onClickRepeat; a cancelled pick leaves the
        // plan's weekdays as they were.
        if (requestCode == 0x5b && resultCode == RESULT_OK && data != null) {
            Serializable serializable = data.getSerializableExtra(RepeatPlanSelectActivity.KEY_REPEAT_BEAN);
            if (serializable != null && serializable instanceof RepeatPlan) {
                showRepeatPlan((RepeatPlan) serializable);
            }
        }
    }


    /**
     * Sets the start at minute 0, redraws the end label and writes the start into the plan. When
     * isSupportMulitSdcardRecordPlan holds for the device, an end at or before the start gets the
     * next-day prefix: 22:00 to 06:00 compares 1320 >= 360, so the end shows with the prefix.
     */
    public void setStartHour(int hour) {
        this.startHour = hour;
        startMinute = zeroMinute;
        startTv.setText(String.format("%02d:%02d", hour, zeroMinute));
        //是否支持多段式录像
        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)
                && this.startHour * 60 + startMinute >= endHour * 60 + endMinute) {//若开始时间大于等于结束时间
            endTv.setText(getString(R.string.morrow) + " " + String.format("%02d:%02d", endHour, endMinute));
        } else {
            endTv.setText(String.format("%02d:%02d", endHour, endMinute));
        }
        plan.setStart_time(String.format("%02d:%02d:%02d", startHour, startMinute, 0));
    }

    /**
     * Mirrors setStartHour for the end time: the minute is forced to 0, the same next-day rule
     * applies, and the end is written into the plan. Equal times get the prefix too, since the
     * test is >=.
     */
    public void setEndHour(int hour) {
        this.endHour = hour;
        endMinute = zeroMinute;

        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)
                && startHour * 60 + startMinute >= endHour * 60 + endMinute) {//若开始时间大于等于结束时间

            endTv.setText(getString(R.string.morrow) + " " + String.format("%02d:%02d", endHour, endMinute));
        } else {
            endTv.setText(String.format("%02d:%02d", endHour, endMinute));
        }
        plan.setEnd_time(String.format("%02d:%02d:%02d", endHour, endMinute, 0));
    }

    /**
     * Updates the repeat label and copies the weekdays into the plan; it runs on load and again
     * after the repeat picker returns.
     */
    public void showRepeatPlan(RepeatPlan repeatPlan) {
        String repeatStr = repeatPlan.getRepeatString();
        repeatTv.setText(repeatStr);
        plan.setWeek(repeatPlan.getWeek());
    }


    public void showError(String errorMsg) {
        // Shows no dialog while the screen is paused.
        if (!isPaused()) {
            ErrorDialog.create(this, errorMsg).show();
        }
    }

    private int endHour = MAX_HOUR;
    private int endMinute = MAX_MINUTE;
    private int listPosition;

    /**
     * Set only by the wheel listeners and read by isChanged.
     */
    private boolean timeChanged = false;
    /**
     * The minute used for every time set through setStartHour or setEndHour.
     */
    private int zeroMinute = 0;

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(KEY_RECORD_PLAN, plan);
        intent.putExtra(KEY_LIST_POSITION, listPosition);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showSafeguardList(SafeGuardStatus status) {
        // Save succeeded: show a toast, then finish, which returns the plan.
        ToastUtil.showToastResource(getApplicationContext(), R.string.set_success);

        finish();
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // Any save error shows the timeout toast whatever errorMsg says, and the screen stays open
        // so the user can try again.
        ToastUtil.showToastResource(getApplicationContext(), R.string.timeout);
    }
}
