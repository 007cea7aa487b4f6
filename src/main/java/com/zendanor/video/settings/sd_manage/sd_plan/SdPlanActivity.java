/*
 * Edits one recording plan's start time, end time and repeat days and sends the result through
 * SdPlanPresenter. The plan arrives as an intent extra from launch, or a new every-day plan is
 * made. loadIntentExtras fills the hour and minute fields and the labels. The time pickers and the
 * repeat screen then update both the fields and plan through setStartTime, setEndTime and
 * setRepeat. On devices supporting multi-SD-card plans, a plan whose start is at or after its end
 * is saved as two segments, start to 24:00 and 00:00 to end; other devices reject such times with
 * a toast. Back navigation compares plan with a copy of the original and asks before discarding
 * changes.
 */
package com.zendanor.video.settings.sd_manage.sd_plan;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.settings.repeat.RepeatPlanSelectActivity;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.sd_manage.sd_plan.presenter.SdPlanPresenter;
import com.zendanor.video.settings.sd_manage.sd_plan.presenter.SdPlanPresenterImpl;
import com.zendanor.video.util.ToastUtil;

import java.util.List;

/**
 * SD plan manage page
 */
public class SdPlanActivity extends BaseActivity implements SdPlanView {
    /**
     * Default end time of a new plan (23:59); the start fields default to 00:00.
     */
    private static final int LAST_HOUR = 23;
    private static final int LAST_MINUTE = 59;
    /**
     * Extra keys are prefixed with the class name; launch writes them and loadIntentExtras reads
     * them.
     */
    private static final String EXTRA_DEVICE_ID = SdPlanActivity.class.getName() + ".KEY_DEVICE_ID";
    private static final String EXTRA_PLAN = SdPlanActivity.class.getName() + ".KEY_PLAN";
    private static final String EXTRA_RECORD_NO = SdPlanActivity.class.getName() + ".KEY_RECORD_NO";
    private static final String EXTRA_CHANNEL_NO = SdPlanActivity.class.getName() + ".KEY_CHANNEL_NO";
    @BindView(R.id.velravik_setting_sd_plan_start_time_tv)
    TextView startTv;
    @BindView(R.id.velravik_setting_sd_plan_end_time_tv)
    TextView endTv;
    @BindView(R.id.velravik_setting_sd_plan_repeat_tv)
    TextView repeatTv;
    @BindView(R.id.img_title_right)
    ImageView imgEnsure;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;


    private int startHour;
    private int startMinute;
    private int endHour = LAST_HOUR;
    private int endMinute = LAST_MINUTE;

    @OnClick(R.id.velravik_setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setStartTime(hourOfDay, minute);
            }
        }, startHour, startMinute, true).show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setEndTime(hourOfDay, minute);
            }
        }, endHour, endMinute, true).show();
    }

    @OnClick(R.id.velravik_setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        // Request code 90 is the one onActivityResult checks before applying the chosen repeat
        // days.
        RepeatPlanSelectActivity.startPlanSelectWithoutOnce(this, 90, plan == null ? null : new RepeatPlan(plan.getWeek()));
    }

    SdPlanPresenter presenter;
    private String deviceId;
    private RecordPlan plan;
    /**
     * Second segment, record number 2. It is sent after plan when the time range crosses midnight,
     * or when a plan that used to cross midnight has to send its second segment as closed.
     */
    private RecordPlan overflowPlan;
    /**
     * Copy of the plan as received. hasUnsavedChanges uses it, and onClickEnsure uses it to detect
     * a range that used to cross midnight.
     */
    private RecordPlan originalPlan;
    private int recordNo;
    private int channelNo;
    private Device device;

    @OnClick(R.id.img_title_right)
    void onClickEnsure() {
        if (plan == null) {
            ToastUtil.showToastResource(this, R.string.not_valid_params);
        } else {
            if (plan.getWeek() == null) {
                plan.setWeek(RepeatPlan.once().getWeek());
            }
            if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)) {
                // Times compare as minutes since midnight. For example, 23:00 to 02:00 gives 1380
                // >= 120, so plan becomes 23:00:00–24:00:00 and overflowPlan becomes
                // 00:00:00–02:00:00. Equal times such as 08:00–08:00 cover a full day as
                // 08:00:00–24:00:00 plus 00:00:00–08:00:00.
                if ((startHour * 60 + startMinute) >= (endHour * 60 + endMinute)) {
                    //第一段
                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    plan.setEnd_time(String.format("%02d:%02d:00", 24, 0));

                    overflowPlan = new RecordPlan();
                    //第二段
                    overflowPlan.setStart_time(String.format("%02d:%02d:00", 0, 0));
                    overflowPlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
                    overflowPlan.setStatus_open(true);
                    overflowPlan.setRecord_no(2);
                    overflowPlan.setWeek(plan.getWeek());
                } else {
                    // If the edited range no longer crosses midnight but the original did, record
                    // number 2 is sent again with the original end time and status_open false.
                    overflowPlan = null;
                    //如果原始计划起始时间大于等于终止时间,则需要把后一天的计划保留
                    if (isStartAtOrAfterEnd(originalPlan)) {
                        //第二段
                        overflowPlan = new RecordPlan();
                        overflowPlan.setStart_time(String.format("%02d:%02d:00", 0, 0));
                        overflowPlan.setEnd_time(originalPlan.getEnd_time());
                        overflowPlan.setStatus_open(false);
                        overflowPlan.setRecord_no(2);
                        overflowPlan.setWeek(plan.getWeek());
                    }

                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    plan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
                }
                //第一段
                plan.setStatus_open(true);
                // In this branch the first segment is sent as record number 1, whatever the
                // recordNo extra holds.
                plan.setRecord_no(1);

                // plan is sent before overflowPlan, as two separate presenter calls.
                presenter.setRecordPlan(deviceId, channelNo, plan);
                if (overflowPlan != null) {
                    presenter.setRecordPlan(deviceId, channelNo, overflowPlan);
                }

            } else {
                if (plan.getWeek() == null) {
                    plan.setWeek(RepeatPlan.once().getWeek());
                }
                // Without multi-SD-card support a range must end after it starts on the same day.
                // Equal times and reversed times show different toasts, and nothing is sent.
                if ((startHour * 60 + startMinute) == (endHour * 60 + endMinute)) {
                    ToastUtil.showToastResource(this, R.string.air_night_mode_toast);
                } else if ((startHour * 60 + startMinute) > (endHour * 60 + endMinute)) {
                    ToastUtil.showToastResource(this, R.string.air_night_mode_toast1);
                } else {


                    plan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
                    plan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
                    plan.setStatus_open(true);
                    // Here the record number comes from the launch extra, which defaults to 1.
                    plan.setRecord_no(recordNo);
                    presenter.setRecordPlan(deviceId, channelNo, plan);
                }
            }


        }
    }

    /**
     * Parses "HH:mm:ss" strings into minutes since midnight. A part that is not all digits counts
     * as 0, and a string without a colon counts as 0 in total. For example, "23:00:00" and
     * "02:00:00" give 1380 >= 120, so the result is true. A null plan returns false.
     */
    private boolean isStartAtOrAfterEnd(RecordPlan plan) {

        if (plan != null) {
            String[] split = plan.getStart_time().split(":");
            int startTotal = 0;
            if ((split != null && split.length > 1)) {
                int startHour = 0;
                int startMinute = 0;
                if (TextUtils.isDigitsOnly(split[0]))
                    startHour = Integer.parseInt(split[0]);
                if (TextUtils.isDigitsOnly(split[1]))
                    startMinute = Integer.parseInt(split[1]);
                startTotal = (startHour * 60 + startMinute);
            }
            split = plan.getEnd_time().split(":");
            int endTotal = 0;
            if ((split != null && split.length > 1)) {
                int endHour = 0;
                int endMinute = 0;
                if (TextUtils.isDigitsOnly(split[0]))
                    endHour = Integer.parseInt(split[0]);
                if (TextUtils.isDigitsOnly(split[1]))
                    endMinute = Integer.parseInt(split[1]);
                endTotal = (endHour * 60 + endMinute);
            }
            return startTotal >= endTotal;
        }
        return false;
    }


    /**
     * plan may be null to create a new plan; recordNo is used only for devices without
     * multi-SD-card support.
     */
    public static void launch(Context context, String deviceId, RecordPlan plan, int recordNo, int channelNo) {
        Intent intent = new Intent(context, SdPlanActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_PLAN, plan);
        intent.putExtra(EXTRA_RECORD_NO, recordNo);
        intent.putExtra(EXTRA_CHANNEL_NO, channelNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_plan);
        // Binding must happen before loadIntentExtras, which writes to the bound text views. The
        // presenter is created last because loading does not use it.
        ButterKnife.bind(this);
        loadIntentExtras();
        initTitleBar();
        presenter = new SdPlanPresenterImpl(this);
    }

    private void initTitleBar() {
        tvTitle.setText(R.string.add_plan);
        imgEnsure.setVisibility(View.VISIBLE);
        imgEnsure.setImageResource(R.drawable.cancel_green);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        // With unsaved changes a dialog asks first. Only the OK button finishes the activity; any
        // other button just closes the dialog.
        if (hasUnsavedChanges()) {
            new InfoDialog(this).setTitleVisible(false).setMessageTextRes(R.string.abandon_all_changes).setListener(new InfoDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                    dialog.dismiss();
                    if (which == InfoDialog.ButtonType.OK) {
                        finish();
                    }
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Relies on RecordPlan.equals. For a new plan originalPlan is null, so under the usual equals
     * contract plan.equals(null) is false and leaving prompts.
     */
    private boolean hasUnsavedChanges() {

        if (plan == null && originalPlan == null) {
            return false;
        }
        if (plan != null) {
            return !plan.equals(originalPlan);
        }
        return false;
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);

        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }

        this.deviceId = deviceId;

        // Through DeviceFeatureHelper, the cached device decides which time rules the setters and
        // onClickEnsure apply.
        device = DeviceCache.getInstance().getDevice(this.deviceId);

        Object record_plan = intent.getSerializableExtra(EXTRA_PLAN);
        if (record_plan != null) {
            plan = (RecordPlan) record_plan;
            // Start and end fields are read from the first two colon-separated parts; non-numeric
            // parts leave the defaults (00:00 start, 23:59 end).
            String[] split = plan.getStart_time().split(":");
            if ((split != null && split.length > 1)) {
                if (TextUtils.isDigitsOnly(split[0]))
                    startHour = Integer.parseInt(split[0]);
                if (TextUtils.isDigitsOnly(split[1]))
                    startMinute = Integer.parseInt(split[1]);
            }
            split = plan.getEnd_time().split(":");
            if ((split != null && split.length > 1)) {
                if (TextUtils.isDigitsOnly(split[0]))
                    endHour = Integer.parseInt(split[0]);
                if (TextUtils.isDigitsOnly(split[1]))
                    endMinute = Integer.parseInt(split[1]);
            }

            // Copied before setRepeat, setStartTime and setEndTime rewrite plan's week and times
            // in the "%02d:%02d:00" format. Any difference from the received values therefore
            // counts as a change.
            originalPlan = plan.copy();
        }

        // Both default to 1 when the extra is missing.
        recordNo = intent.getIntExtra(EXTRA_RECORD_NO, 1);
        channelNo = intent.getIntExtra(EXTRA_CHANNEL_NO, 1);

        // A new plan repeats every day by default.
        if (plan == null) {

            plan = new RecordPlan();
            RepeatPlan repeatPlan = RepeatPlan.everyday();
            plan.setWeek(repeatPlan.getWeek());
        }

        List<Weekday> week = plan.getWeek();
        RepeatPlan everydayPlan = new RepeatPlan(week);
        // These calls fill the labels and also write the parsed values back into plan, which is
        // already non-null at this point.
        setRepeat(everydayPlan);//set repeat tv
        setStartTime(startHour, startMinute);
        setEndTime(endHour, endMinute);

    }

    @Override
    public void setStartTime(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        startTv.setText(String.format("%02d:%02d", this.startHour, this.startMinute));
        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)) {
            // When start is at or after end, the end label gets the morrow prefix. For example,
            // start 22:00 with end 06:00 shows the morrow string followed by 06:00.
            if ((this.startHour * 60 + this.startMinute) >= (endHour * 60 + endMinute)) {
                //如果起始时间大于等于终止时间显示明天
                endTv.setText(getString(R.string.morrow)+" "+String.format("%02d:%02d", endHour, endMinute));
            } else {
                endTv.setText(String.format("%02d:%02d", endHour, endMinute));
            }
        } else {
            endTv.setText(String.format("%02d:%02d", endHour, endMinute));
        }
        // Seconds are stored as 00.
        plan.setStart_time(String.format("%02d:%02d:00", this.startHour, this.startMinute));
    }

    @Override
    public void setEndTime(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;
        if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)) {
            // Same rule as in setStartTime, so the end label is right whichever time changed last.
            if ((startHour * 60 + startMinute) >= (this.endHour * 60 + this.endMinute)) {
                //如果起始时间大于等于终止时间显示明天
                endTv.setText(getString(R.string.morrow)+" "+String.format("%02d:%02d", endHour, endMinute));
            } else {
                endTv.setText(String.format("%02d:%02d", endHour, endMinute));
            }
        } else {
            endTv.setText(String.format("%02d:%02d", endHour, endMinute));
        }
        plan.setEnd_time(String.format("%02d:%02d:00", this.endHour, this.endMinute));
    }

    @Override
    public void setRepeat(RepeatPlan repeatPlan) {
        String repeatString = repeatPlan.getRepeatString();
        repeatTv.setText(repeatString);
        // The chosen week list replaces the plan's repeat days; the label text comes from
        // RepeatPlan.getRepeatString.
        plan.setWeek(repeatPlan.getWeek());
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
    public void showError(String errmsg) {
        // Toasts are skipped while the activity is paused.
        if (!isPaused()) {
            ToastUtil.showToast(this, errmsg);
        }
    }

    @Override
    public void onSaveSuccess() {
        // The application context is used because finish() follows immediately.
        ToastUtil.showToastResource(getApplicationContext(), R.string.success);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the repeat screen opened with request code 90 is handled; a missing
        // extra or one that is not a RepeatPlan is ignored.
        if (requestCode == 90 && resultCode == RESULT_OK) {
            if (data != null) {
                Object object = data.getSerializableExtra(RepeatPlanSelectActivity.KEY_REPEAT_BEAN);
                if (object != null && object instanceof RepeatPlan) {
                    RepeatPlan repeatPlan = (RepeatPlan) object;
                    setRepeat(repeatPlan);
                }
            }
        }
    }

}
