/*
 * Lets the user edit a device's guard schedule: whole-day versus custom time plans, plus the
 * motion and sound alarm levels. On create it reads the device id and channel from the intent,
 * binds the views and seeds a default detail, and each resume asks the motion presenter to load
 * plans. When showDetail is called, it replaces the working GuardDetail, keeps a copy to detect
 * edits and fills the custom plan list. planList holds the custom plans shown in the list, while
 * tempPlanList holds the number-1 whole-day plan followed by them and is handed to the detail
 * after every change. Plan edits come back from AlarmPlanActivity and level choices from
 * SoundLevelActivity and MotionLevelActivity, all through onActivityResult.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.safeguard.manager.AlarmPlanManager;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardPlan;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;
import com.garviza.video.plugin.c314.setting.safeguard.presenter.AlarmPlanPresenter;
import com.garviza.video.plugin.c314.setting.safeguard.presenter.PlanPresenter;
import com.garviza.video.plugin.c314.setting.safeguard.presenter.SoundPresenter;
import com.garviza.video.plugin.c314.setting.safeguard.view.SafeguardPresenter;
import com.garviza.video.plugin.c314.setting.safeguard.view.SafeguardView;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.util.ToastUtil;
import com.daimajia.swipe.util.Attributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SafeGuardPlanActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, SafeguardView, SafeguardPresenter {
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;

    @BindView(R.id.toggle_notify_enable)
    Switch toggleNotifyEnable;
    @BindView(R.id.safeguard_motion_rl)
    RelativeLayout motionRl;
    @BindView(R.id.safeguard_sound_rl)
    RelativeLayout soundRl;

    @BindView(R.id.toggle_body_warn)
    Switch toggleBodyWarn;
    @BindView(R.id.toggle_cry_warn)
    Switch toggleCryWarn;
    @BindView(R.id.toggle_face_recognize)
    Switch toggleFaceRecognize;
    @BindView(R.id.toggle_stanger_face)
    Switch toggleStangerFace;
    @BindView(R.id.toggle_log_in)
    Switch toggleLogIn;
    @BindView(R.id.toggle_log_off)
    Switch toggleLogOff;

    @OnClick(R.id.safeguard_time_allday_rl)
    void onClickAllDay() {

        updateTimeSelection(true);

    }

    @OnClick(R.id.safeguard_time_custom_rl)
    void onClickCustom() {
        updateTimeSelection(false);

    }

    @OnClick(R.id.add_safeguard_time_sustom)
    void onClickAddPlan() {

        // At most five custom plans are allowed; the count covers only planList, not the number-1
        // whole-day plan.
        if (planList.size() >= 5) {
            ToastUtil.showToastResource(getApplicationContext(), R.string.add_most_plan_tip);
        } else {
            // A new plan goes at list position size (an append) with the lowest plan number from 2
            // up that no custom plan uses, because number 1 is kept for the whole-day plan. The
            // request code must match the check in onActivityResult.
            AlarmPlanActivity.launch(this, deviceId, guardDetail, null, planList.size(), nextPlanNum(), channel, 92);//添加时候传位置为最后
        }
    }

    /**
     * Returns the lowest plan number from 2 upward that no custom plan uses, rescanning after each
     * hit so list order does not matter. Example: with numbers 3, 2, 5, it finds 2 at index 1 and
     * moves to 3, a rescan finds 3 at index 0 and moves to 4, a last rescan finds no 4, and it
     * returns 4.
     */
    private int nextPlanNum() {
        int num = 2;
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).getPlan_num() == num) {
                num++;
                // Setting i to -1 makes the loop's increment restart the scan at index 0.
                i = -1;
            }
        }
        return num;
    }

    @OnClick(R.id.safeguard_motion_rl)
    void onClickMotion() {
        // REQUEST_CODE_MOTION_LEVEL must match the check in onActivityResult, which reads the
        // chosen level back.
        MotionLevelActivity.launch(this, deviceId, channel, MotionLevelActivity.REQUEST_CODE_MOTION_LEVEL);
    }

    @OnClick(R.id.safeguard_sound_rl)
    void onClickSound() {
        SoundLevelActivity.launch(this, deviceId, channel, SoundLevelActivity.REQUEST_CODE);
    }

    @BindView(R.id.img_allday_select)
    ImageView imgAlldaySelected;
    @BindView(R.id.img_custom_select)
    ImageView imgCustomSelected;
    @BindView(R.id.safeguard_motion_tv)
    TextView tvMotion;
    @BindView(R.id.safeguard_sound_tv)
    TextView tvSound;

    private String deviceId;
    private Device device;
    private GuardDetail originDetail;

    @BindView(R.id.velravik_setting_sd_manage_list_lv)
    ListView alarmPlanLv;
    @BindView(R.id.add_safeguard_time_sustom)
    TextView imgAddPlan;
    private List<GuardPlan> planList = new ArrayList<>();
    private List<GuardPlan> tempPlanList = new ArrayList<>();
    private SafeguardPlanAdapter adapter;

    private PlanPresenter soundPresenter;
    private AlarmPlanPresenter motionPresenter;
    private GuardDetail guardDetail;

    /**
     * The extra key "channle" is the one initArguments reads; changing one without the other makes
     * the channel fall back to 1.
     */
    public static void start(Context context, String devId, int channel) {
        Intent i = new Intent();
        i.putExtra("channle", channel);
        i.putExtra("deviceId", devId);
        i.setClass(context, SafeGuardPlanActivity.class);
        context.startActivity(i);
    }

    /**
     * Defaults to 1; initArguments overwrites it with the intent value, which also defaults to 1.
     */
    private int channel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_guar_plan);
        ButterKnife.bind(this);
        msgTitle.setText(R.string.kanjia_time);
        initArguments();
        bindToggles();
        initPlanList();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start, using the device looked up in
        // initArguments; initPlanList passed this activity to the presenter as its view.
        motionPresenter.loadPlan(1, device);
    }

    private void bindToggles() {
        toggleNotifyEnable.setOnCheckedChangeListener(this);
        toggleBodyWarn.setOnCheckedChangeListener(this);
        toggleCryWarn.setOnCheckedChangeListener(this);
        toggleFaceRecognize.setOnCheckedChangeListener(this);
        toggleStangerFace.setOnCheckedChangeListener(this);
        toggleLogIn.setOnCheckedChangeListener(this);
        toggleLogOff.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            default:
                return;
        }
    }

    /**
     * Maps High, Medium and Low to their labels; any other value, null included, gets the closed
     * label.
     */
    private String levelText(AlarmLevel level) {
        return level == AlarmLevel.High ? getString(R.string.alarm_level_high) :
                (level == AlarmLevel.Medium ? getString(R.string.alarm_level_medium) :
                        (level == AlarmLevel.Low ? getString(R.string.alarm_level_low) : getString(R.string.alarm_level_close)));
    }

    private void initArguments() {
        channel = getIntent().getIntExtra("channle", 1);
        deviceId = getIntent().getStringExtra("deviceId");
        // Looked up from the cache once here and passed to the presenter on every resume.
        device = DeviceCache.getInstance().getDevice(deviceId);
    }

    private void initPlanList() {
        motionPresenter = new AlarmPlanPresenter(this);

        // Until showDetail runs, the list shows this default detail's plans.
        guardDetail = createDefaultDetail();
        planList.addAll(guardDetail.getGuardPlen());

        soundPresenter = new SoundPresenter(this);


        // The adapter is given planList, and each later change to planList here is followed by
        // notifyDataSetChanged.
        adapter = new SafeguardPlanAdapter(planList, this);
        alarmPlanLv.setAdapter(adapter);
        alarmPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Opens the tapped plan for editing and passes its list position, so the result
                // replaces that row in onActivityResult instead of being appended.
                ListAdapter adapter = alarmPlanLv.getAdapter();
                if (adapter != null && adapter instanceof SafeguardPlanAdapter) {
                    GuardPlan target = (GuardPlan) ((SafeguardPlanAdapter) adapter).getItem(position);
                    AlarmPlanActivity.launch(SafeGuardPlanActivity.this, deviceId, guardDetail, target, position, target.getPlan_num(), channel, 92);
                }
            }
        });
        adapter.setOnDeleteListener(new SafeguardPlanAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                Log.e("SAFEGUARD", "position: " + position);
                // Takes the old custom plans out of tempPlanList, leaving what updateTimeSelection
                // put at its head. It then drops the row and appends the remaining plans, so the
                // detail gets plan 1 followed by the current custom plans.
                tempPlanList.removeAll(planList);
                planList.remove(position);//更新布防计划  删除   调整布防计划方
                tempPlanList.addAll(planList);
                guardDetail.setGuardPlen(tempPlanList);
                adapter.notifyDataSetChanged();
                // Closes any row still swiped open after the delete.
                adapter.closeAllItems();
            }
        });
        adapter.setOnToggleListener(new SafeguardPlanAdapter.OnToggleListener() {
            @Override
            public void onToggle(boolean on, int position) {
                Log.e("SAFEGUARD", "position: " + position);
                tempPlanList.removeAll(planList);
                // Same rebuild as a delete, but the plan stays and only its open flag changes.
                planList.get(position).setStatus_open(on);

                tempPlanList.addAll(planList);
                guardDetail.setGuardPlen(tempPlanList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a fresh number-1 plan covering every weekday from 00:00:00 to 24:00:00 and puts it at
     * the head of tempPlanList. In whole-day mode it is open, it is the only plan and the detail
     * is marked OPEN. In custom mode it is closed and the custom plans follow it.
     */
    private void updateTimeSelection(boolean allDay) {


        imgAlldaySelected.setImageResource(allDay ? R.drawable.dot_choose : R.drawable.dot_not_choose);
        imgCustomSelected.setImageResource(allDay ? R.drawable.dot_not_choose : R.drawable.dot_choose);
        // The add button and the custom plan list are hidden in whole-day mode.
        imgAddPlan.setVisibility(allDay ? View.GONE : View.VISIBLE);
        alarmPlanLv.setVisibility(allDay ? View.GONE : View.VISIBLE);//定制时间 的情况下 加号
        GuardPlan guardPlan = new GuardPlan();
        guardPlan.setPlan_num(1);
        List<Weekday> weekdays = new ArrayList<>();
        // Weekday.getWeekday is called with 1 through 7, once per day.
        for (int i = 1; i < 8; i++) {
            weekdays.add(Weekday.getWeekday(i));
        }
        guardPlan.setWeek(weekdays);
        guardPlan.setWeek_count(weekdays.size());
        guardPlan.setStart_time("00:00:00");
        guardPlan.setEnd_time("24:00:00");

        if (allDay) {
            guardDetail.setSafeGuardStatus(SafeGuardStatus.OPEN);
            guardPlan.setStatus_open(true);
            tempPlanList.clear();
            tempPlanList.add(guardPlan);
        } else {
            guardPlan.setStatus_open(false);
            tempPlanList.clear();
            tempPlanList.add(guardPlan);
            tempPlanList.addAll(planList);
        }
        if (null != guardDetail)
            guardDetail.setGuardPlen(tempPlanList);
    }

    private boolean onCruiseConfSaved() {
        // True when the working detail differs from the copy taken in showDetail; onClickBack uses
        // this to decide whether to ask before closing.
        Log.e("SAFEGUARD", "!safeGuardDetail.equals(originDetail) :" + !guardDetail.equals(originDetail));
        return !guardDetail.equals(originDetail);

    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        if (onCruiseConfSaved()) {
            new InfoDialog(this)
                    .setTitleVisible(false)
                    .setMessageTextRes(R.string.abandon_all_changes)
                    .setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View view, InfoDialog.ButtonType buttonType) {
                            dialog.dismiss();
                            // Only OK discards the edits and leaves; any other button just closes
                            // the dialog and keeps the screen.
                            if (buttonType == InfoDialog.ButtonType.OK) {
                                finish();
                            }
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 92) {
                // Removing the custom plans before planList changes lets the addAll below put the
                // updated set back after the number-1 plan.
                tempPlanList.removeAll(planList);
                Serializable tmp = data.getSerializableExtra(AlarmPlanActivity.KEY_RECORD_PLAN);
                // For a new plan perSet equals planList.size(), as onClickAddPlan sends; for an
                // edit it is an existing index. Example: with three custom plans, adding sends 3
                // and the result is appended, while tapping row 1 sends 1 and the result replaces
                // that row. A missing extra reads as 1.
                int perSet = data.getIntExtra(AlarmPlanActivity.KEY_LIST_POSITION, 1);

                if (tmp != null && tmp instanceof GuardPlan) {
                    if (perSet == planList.size()) {
                        planList.add((GuardPlan) tmp);//更新布防计划   添加
                    } else {
                        planList.set(perSet, (GuardPlan) tmp);//更新布防计划   设置
                    }
                    tempPlanList.addAll(planList);
                    guardDetail.setGuardPlen(tempPlanList);
                    adapter.notifyDataSetChanged();
                }
            }
            if (requestCode == SoundLevelActivity.REQUEST_CODE) {
                Serializable tmp = data.getSerializableExtra(SoundLevelActivity.EXTRA_SOUND_LEVEL);
                if (tmp != null && tmp instanceof AlarmLevel) {
                    // The plans do not change here; the removeAll and addAll pair only rebuilds
                    // tempPlanList and hands it to the detail again along with the new sound
                    // level.
                    tempPlanList.removeAll(planList);
                    guardDetail.setSoundLevel((AlarmLevel) tmp);
                    tvSound.setText(levelText(guardDetail.getSoundLevel()));
                    tempPlanList.addAll(planList);
                    guardDetail.setGuardPlen(tempPlanList);
                    adapter.notifyDataSetChanged();
                }
            }
            if (requestCode == MotionLevelActivity.REQUEST_CODE_MOTION_LEVEL) {
                Serializable tmp = data.getSerializableExtra(MotionLevelActivity.KEY_MOTION_LEVEL);
                if (tmp != null && tmp instanceof AlarmLevel) {
                    tempPlanList.removeAll(planList);
                    // Same as the sound branch, but for the motion level and its label.
                    guardDetail.setMotionLevel((AlarmLevel) tmp);
                    tvMotion.setText(levelText(guardDetail.getMotionLevel()));
                    tempPlanList.addAll(planList);
                    guardDetail.setGuardPlen(tempPlanList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //生成默认布防数据
    private GuardDetail createDefaultDetail() {
        // Default detail with one open plan from 12:00:00 to 18:00:00 on Monday and Friday.
        GuardDetail de = new GuardDetail();

        GuardPlan planalarm = new GuardPlan();
        planalarm.setEnd_time("18:00:00");
        planalarm.setStart_time("12:00:00");
        planalarm.setStatus_open(true);
        List<Weekday> weekdays = new ArrayList<>();
        weekdays.add(Weekday.Monday);
        weekdays.add(Weekday.Friday);
        planalarm.setWeek(weekdays);

        List<GuardPlan> sdcardAlarms = Arrays.asList(planalarm);

        de.setGuardPlen(sdcardAlarms);

        return de;
    }


    @Override
    public void showDetail(GuardDetail detail) {
        // The detail comes from AlarmPlanManager for this device id, not from the argument. The
        // copy kept in originDetail is what onCruiseConfSaved compares against.
        guardDetail = AlarmPlanManager.getInstance().getGuardDetail(deviceId);
        originDetail = guardDetail.copy();

        planList.clear();
        planList.addAll(guardDetail.getGuardPlen());
        // Entries numbered 1 are removed as they are found, since updateTimeSelection below puts
        // its own number-1 plan first.
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).getPlan_num() == 1) {
                planList.remove(i);
            }
        }

        adapter.notifyDataSetChanged();

        // The all-day or custom choice follows SafeguardPlanChecker.isAllDayEnabled. Either branch
        // rebuilds tempPlanList and the detail's plan list.
        if (SafeguardPlanChecker.isAllDayEnabled(guardDetail)) {
            updateTimeSelection(true);
        } else {
            updateTimeSelection(false);
        }


        alarmPlanLv.setAdapter(adapter);
        // Single mode lets only one list row be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);


        // Labels come from levelText, so a missing level shows as closed.
        tvMotion.setText(levelText(guardDetail.getMotionLevel()));
        tvSound.setText(levelText(guardDetail.getSoundLevel()));


    }

    @Override
    public void showSafeguardList(SafeGuardStatus status) {
        // Treats this callback as the end of a save: it shows a success toast and closes the
        // screen.
        ToastUtil.showToastResource(getApplicationContext(), R.string.set_success);
        finish();
    }

    @Override
    public void setSafeguardMode(int mode) {

    }

    @Override
    public void setAlarmDelay(int delay) {

    }

    @Override
    public void showErrorMessage(String msg) {
        // Only logs the message; nothing is shown to the user.
        Log.i("---Get Guard failed--", msg);
    }
}
