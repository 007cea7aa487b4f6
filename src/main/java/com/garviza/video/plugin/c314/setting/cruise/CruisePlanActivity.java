/*
 * Edits one device's cruise plan: a start hour and an end hour picked on two wheels, a set of
 * repeat weekdays and an optional gap between cruises. onCreate binds the views, reads the device
 * id and asks a PlanControllerImpl presenter for plan 1. The presenter answers through the
 * PlanView callbacks showCruisePlans or showLoadPlanError, which fill the shared fields and switch
 * between the loading, error and editor layouts. Each user edit writes into the single cruisePlan
 * object and sets the changed flag, which decides whether back asks before discarding. The ensure
 * button sends that object as plan 1, and finish always returns RESULT_OK with the chosen repeat
 * and whether the save succeeded.
 */
package com.garviza.video.plugin.c314.setting.cruise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlans;
import com.garviza.video.plugin.c314.setting.cruise.presenter.PlanController;
import com.garviza.video.plugin.c314.setting.cruise.presenter.PlanControllerImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.PlanView;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseGapPopup;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseTimePopup;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.garviza.video.plugin.c314.setting.sd_manage.dialog.CustomRepeatDialog;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desc: 巡航计划
 */
public class CruisePlanActivity extends BaseActivity implements PlanView {

    @BindView(R.id.velravik_setting_cruise_plan_repeat_tv)
    TextView repeatTv;

    @BindView(R.id.img_title_right)
    ImageView imgEnsure;

    @BindView(R.id.img_titlebar_left)
    ImageView imgClose;

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    @BindView(R.id.cruise_plan_time_start)
    TextView startTv;

    @BindView(R.id.cruise_plan_time_stop)
    TextView endTv;

    /**
     * Start-hour wheel; its listener subtracts 2 from the selected index to get the hour, so index
     * 2 is hour 00.
     */
    @BindView(R.id.wheel_selected_cruise_from)
    WheelView wheelCruiseFrom;
    /**
     * End-hour wheel, using the same minus-2 mapping over endHourValues.
     */
    @BindView(R.id.wheel_selected_cruise_to)
    WheelView wheelCruiseTo;

    @BindView(R.id.cruise_gap_time_rl)
    RelativeLayout cruiseGapTimeRL;

    @BindView(R.id.tv_cruise_gap)
    TextView cruiseGap;

    @BindView(R.id.progress_load_plan)
    ProgressBar loadPlanProgress;

    @BindView(R.id.cruise_plan_reload)
    TextView reloadPlanText;

    @BindView(R.id.select_time_rl)
    LinearLayout selectedTimeRL;

    @BindView(R.id.wheel_rl)
    LinearLayout wheelRL;

    @BindView(R.id.loading_rl)
    LinearLayout loadRl;

    /**
     * The one plan object that every edit writes into and onClickEnsure sends; initData creates it
     * when it is null.
     */
    private CruisePlan cruisePlan;
    /**
     * Last repeat applied through applyRepeat; finish returns it under REPEAT_BEAN_EXTRA, so it is
     * null if no repeat was ever applied.
     */
    protected RepeatPlan repeatBean;
    public static final String REPEAT_BEAN_EXTRA = CruisePlanActivity.class.getName() + ".KEY_REPEAT_BEAN";
    /**
     * Result key for the boolean setSuccess flag.
     */
    public static final String PLAN_SUCCESS_EXTRA = "SET_PLAN_IS_SUCCESS";


    /**
     * setStartHour and setEndHour always reset minutes to this value, so plans are whole hours: a
     * loaded 08:30 is shown and saved as 08:00.
     */
    private int defaultMinute = 0;
    private int startHour = 0;
    private int startMinute = defaultMinute;
    private int endHour = 0;
    private int endMinute = defaultMinute;

    /**
     * The index equals the hour, so hourValues[7] is "07" and parses to 7.
     */
    private final String[] hourValues = new String[]{"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23",};
    /**
     * Same hours as hourValues, but the first label marks 00 of the following day and is not
     * numeric, so the end listener never parses index 0.
     */
    private final String[] endHourValues = new String[]{"次日00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23",};

    private String deviceId;
    private Device device;
    private PlanController presenter;

    /**
     * Gap between cruises in seconds, where 0 means no gap; it starts from the launch intent
     * extra.
     */
    private int cruiseInterval = 0;

    /**
     * Wheel index minus 2, so the padding rows give -2 or -1; updateEnsureVisibility reads both
     * values.
     */
    private int fromHour;
    private int toHour;

    /**
     * Last chosen gap, used to preselect the gap popup.
     */
    private int gapHour = 0;
    private int gapMinute = 0;

    private CruisePlan originalPlan;

    /**
     * Set by the wheel, gap and repeat edits; onClickBack reads it to decide whether to ask before
     * discarding.
     */
    private boolean changed = false;

    /**
     * Becomes true only in onPlanSaved.
     */
    private boolean setSuccess = false;

    //是否属未设置的
    private boolean repeatUnset = true;

    /**
     * The order of steps matters: views must be bound before onCruiseConfSaved touches them, and
     * initData must create the presenter before getCruisePlan is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_plan);
        ButterKnife.bind(this);

        onCruiseConfSaved();

        initData();

        // The loading layout stays up until the presenter calls showCruisePlans or
        // showLoadPlanError.
        setViewState(0);

        presenter.getCruisePlan(deviceId, 1);
    }


    /**
     * Sets up the title bar, fills both wheels starting at hour 00, and installs the listeners
     * that turn wheel moves into setStartHour and setEndHour calls.
     */
    public void onCruiseConfSaved() {
        imgEnsure.setVisibility(View.VISIBLE);
        imgEnsure.setImageResource(R.drawable.public_selected_ok);
        tvTitle.setText(R.string.cruise_invailde_time_title);
        imgClose.setImageResource(R.drawable.icon_close);
        wheelCruiseFrom.setOffset(2); //撑起滑动区
        wheelCruiseFrom.setUnitLabel(getResources().getString(R.string.hour));
        wheelCruiseFrom.setSeletion(0);
        fromHour = 0;

        wheelCruiseFrom.setItems(Arrays.asList(hourValues));

        wheelCruiseTo.setOffset(2);
        wheelCruiseTo.setUnitLabel(getResources().getString(R.string.hour));
        wheelCruiseTo.setSeletion(0);
        toHour = 0;
        wheelCruiseTo.setItems(Arrays.asList(endHourValues));

        wheelCruiseFrom.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                changed = true;
                // Index 5 gives hour 3, which parses hourValues[3] "03" into setStartHour(3).
                // Indexes 0 and 1 are padding rows and change only fromHour.
                fromHour = selectedIndex-2;
                if (selectedIndex > 1 )  {
                    setStartHour(Integer.parseInt(hourValues[selectedIndex-2]));
                }
            }
        });

        wheelCruiseTo.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                changed = true;
                toHour = selectedIndex-2;
                // Hour 0 skips parsing because endHourValues[0] is a non-numeric label that
                // Integer.parseInt would reject. Negative padding hours change only toHour.
                if (toHour == 0) {
                    setEndHour(0);
                } else if (toHour > 0) {
                    setEndHour(Integer.parseInt(endHourValues[selectedIndex-2]));
                }
            }
        });

    }

    /**
     * Hides the ensure button and both time labels while both wheels rest on hour 0, and shows
     * them otherwise.
     */
    public void updateEnsureVisibility() {
        if (fromHour == 0 && toHour == 0) {
            imgEnsure.setClickable(false);
            imgEnsure.setVisibility(View.GONE);
            startTv.setVisibility(View.GONE);
            endTv.setVisibility(View.GONE);
        } else {
            imgEnsure.setClickable(true);
            imgEnsure.setVisibility(View.VISIBLE);
            startTv.setVisibility(View.VISIBLE);
            endTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the device id and the starting interval from the launch intent and closes the screen
     * when the id is empty. It then seeds cruisePlan's interval and creates the presenter that
     * calls back into this view.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String did = intent.getStringExtra("device_id");
        cruiseInterval = intent.getIntExtra("cruise_interval_time", 0);
        if (TextUtils.isEmpty(did)) {
            finish();
        }
        deviceId = did;
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (cruisePlan == null) {
            cruisePlan = new CruisePlan();
        }
        cruisePlan.setCruise_interval(cruiseInterval);
        presenter = new PlanControllerImpl(this);
        cruiseGap.setText("");
    }

    /**
     * Launches the screen for a result, which the caller reads through REPEAT_BEAN_EXTRA and
     * PLAN_SUCCESS_EXTRA. No cruise_interval_time extra is put here, so initData falls back to 0.
     */
    public static void start(Activity from, int requestCode, String deviceId) {
        Intent intent = new Intent(from, CruisePlanActivity.class);
        intent.putExtra("device_id", deviceId);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * State 0 shows the spinner, 1 shows the editor and 2 shows the reload text. Any other value
     * leaves the visibility unchanged.
     */
    public void setViewState(int state) {
        //0 加载时状态
        if (state == 0) {
            loadRl.setVisibility(View.VISIBLE);
            loadPlanProgress.setVisibility(View.VISIBLE);
            reloadPlanText.setVisibility(View.GONE);
            selectedTimeRL.setVisibility(View.GONE);
            wheelRL.setVisibility(View.GONE);
        } else if (state == 1) {
            loadRl.setVisibility(View.GONE);
            loadPlanProgress.setVisibility(View.GONE);
            reloadPlanText.setVisibility(View.GONE);
            selectedTimeRL.setVisibility(View.VISIBLE);
            wheelRL.setVisibility(View.VISIBLE);
        } else if (state ==2) {//显示加载错误后的状态
            loadRl.setVisibility(View.VISIBLE);
            loadPlanProgress.setVisibility(View.GONE);
            reloadPlanText.setVisibility(View.VISIBLE);
            selectedTimeRL.setVisibility(View.GONE);
            wheelRL.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the onCreate request and shows the spinner again.
     */
    @OnClick(R.id.cruise_plan_reload)
    public void reloadCruisePlan() {
        setViewState(0);
        presenter.getCruisePlan(deviceId, 1);
    }


    @OnClick(R.id.cruise_gap_time_rl)
    public void selectedCruiseGap() {
        // The || short-circuit means the week is read only once repeatUnset is false, which
        // happens only after applyRepeat or showCruisePlans has set the week.
        if (repeatUnset || Weekday.isOnce(toWeekdays(cruisePlan.getWeek()))) {
            if (repeatUnset) {
                ToastUtil.showToast(this, getResources().getString(R.string.please_select_repeat));
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.no_gap_time_when_once));
            }
        } else {
            final CruiseGapPopup gapPopup = CruiseGapPopup.create(this, getResources().getString(R.string.cruise_gap));
            gapPopup.setGap(gapHour, gapMinute);
            gapPopup.setListener(new CruiseGapPopup.GapListener() {
                @Override
                public void onGapSelected(int hour, int minute) {
                    changed = true;
                    gapHour = hour;
                    gapMinute = minute;
                    cruiseGap.setText(hour + getResources().getString(R.string.hour_gap) + minute + getResources().getString(R.string.minute_gap));
                    // Converted to seconds: 1 hour 30 minutes gives 3600 + 1800 = 5400.
                    cruiseInterval = hour * 60 * 60 + minute * 60;
                }
            });
            gapPopup.show();
        }
    }


    /**
     * Every exit passes through here, including discarding and the early closes in initData. The
     * result is therefore always RESULT_OK, and callers must check PLAN_SUCCESS_EXTRA to learn
     * whether a save happened.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(REPEAT_BEAN_EXTRA, repeatBean);
        intent.putExtra(PLAN_SUCCESS_EXTRA, setSuccess );
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }

    /**
     * With unsaved edits it asks for confirmation. Only the OK button closes the screen, while
     * every button dismisses the dialog.
     */
    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        if (isChanged()) {
            CommonDialog.create(this)
                    .setTitleTextRes(R.string.abandon_all_changes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View btn, CommonDialog.ButtonType buttonType) {
                            if (buttonType == CommonDialog.ButtonType.OK) {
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
     * System back takes the same confirmation path as the close icon.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    private boolean isChanged() {
        return changed;
    }

    /**
     * Builds the plan to send from the current fields; the outcome comes back through onPlanSaved
     * or showSetPlanError.
     */
    @OnClick(R.id.img_title_right)
    void onClickEnsure() {
        if (null == cruisePlan) {
            ToastUtil.showToastResource(this, R.string.not_valid_params);
            return;
        }
        // When no repeat was chosen, the plan falls back to the one-time week from
        // RepeatPlan.once().
        if (cruisePlan.getWeek() == null) {
            List<Weekday> repeat = RepeatPlan.once().getWeek();
            cruisePlan.setWeek(toWeekFlags(repeat));
        }

        // Start hour 8 with minute 0 is sent as "08:00:00".
        cruisePlan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
        cruisePlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));

        // A zero interval only clears the flag and leaves the stored interval value untouched.
        if (cruiseInterval == 0) {
            cruisePlan.setHas_cruise_interval(false);
        } else {
            cruisePlan.setHas_cruise_interval(true);
            cruisePlan.setCruise_interval(cruiseInterval);
        }

        cruisePlan.setPlan_no(1);

        presenter.setCruisePlan(deviceId, 1, cruisePlan);
    }

    /**
     * Turns the current week flags into a RepeatPlan to preselect the popup, or passes null when
     * no week is set yet. The preset choice applies directly, while the custom choice opens the
     * week picker.
     */
    @OnClick(R.id.velravik_setting_cruise_plan_repeat_rl)
    void onClickRepeat() {
        RepeatPlan bean = null;
        if (cruisePlan != null && cruisePlan.getWeek() != null) {
            int[] weeks = cruisePlan.getWeek();
            Log.d("onGetCurrentBean", "onGetCurrentSelectedBean: repeatBean.weekDays() =" + weeks);
            List<Weekday> customRepeatWeekDays = new ArrayList<>();
            // Uses the same mapping as toWeekdays: flag 0 is Weekday 7 and flag i is Weekday i.
            for (int i = 0; i < weeks.length; i++) {
                if (i == 0) {
                    if (weeks[i] == 1) {
                        customRepeatWeekDays.add( Weekday.getWeekday(7));
                    }
                } else {
                    if (weeks[i] == 1) {
                        customRepeatWeekDays.add(Weekday.getWeekday(i));
                    }
                }
            }
            bean = new RepeatPlan(customRepeatWeekDays);
        }
        final CruiseTimePopup cruiseTimePopup = CruiseTimePopup.create(this, "");
        cruiseTimePopup.setRepeat(bean);
        cruiseTimePopup.setListener(new CruiseTimePopup.RepeatListener() {
            @Override
            public void onRepeatLabel(String repeatDesc, RepeatPlan repeatBean) {
                changed = true;
                repeatTv.setText(repeatDesc);
                applyRepeat(repeatBean);

            }

            @Override
            public void onRepeatCustom(boolean isCustom, RepeatPlan repeatBean) {
                showWeekPicker(repeatBean);
            }
        }).show();


    }

    /**
     * Opens the custom weekday dialog; only a non-null selection is applied and marks the screen
     * as changed.
     */
    public void showWeekPicker(RepeatPlan bean) {
        final CustomRepeatDialog dialog = CustomRepeatDialog.create(this, "");
        dialog.setRepeat(bean);
        dialog.setListener(new CustomRepeatDialog.OnRepeatSelectedListener() {
            @Override
            public void onRepeatSelected(String repeatDesc, RepeatPlan repeatBean) {
                if (repeatBean != null
                        && repeatBean instanceof RepeatPlan) {
                    changed = true;
                    applyRepeat(repeatBean);
                }
            }
        }).show();

    }

    /**
     * Stores the start hour with minute 0, redraws the range label and writes start_time into
     * cruisePlan.
     */
    public void setStartHour(int start) {
        startHour = start;
        startMinute = defaultMinute;
        startTv.setText(String.format("%02d:%02d", start, startMinute));

        // The comparison works in minutes since midnight. Start 22:00 against end 06:00 gives 1320
        // > 360, so the end gets the morrow prefix, and equal times show the all-day label with an
        // empty end.
        if (startHour * 60 + startMinute > endHour * 60 + endMinute) {
            endTv.setText("-" + getString(R.string.morrow) + " " + String.format("%02d:%02d", endHour, endMinute));
        } else if ((startHour * 60 + startMinute) == (endHour * 60 + endMinute)) {
            startTv.setText(R.string.allday);
            endTv.setText("");
        } else {
            endTv.setText("-" + String.format("%02d:%02d", endHour, endMinute));
        }
        cruisePlan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
    }

    /**
     * Mirror of setStartHour for the end hour; it writes end_time into cruisePlan.
     */
    public void setEndHour(int end) {
        endHour = end;
        endMinute = defaultMinute;
        // The start label is rewritten first because an earlier equal-times case may have replaced
        // it with the all-day text.
        startTv.setText(String.format("%02d:%02d", startHour, startMinute));

        if (startHour * 60 + startMinute > endHour * 60 + endMinute) {
            endTv.setText("-" + getString(R.string.morrow) + " " + String.format("%02d:%02d", end, endMinute));
        } else if ((startHour * 60 + startMinute) == (endHour * 60 + endMinute)) {
            startTv.setText(R.string.allday);
            endTv.setText("");
        } else {
            endTv.setText("-" + String.format("%02d:%02d", end, endMinute));
        }
        cruisePlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
    }


    /**
     * Marks the repeat as set, keeps the bean for the result and stores its weekdays as flags in
     * cruisePlan.
     */
    public void applyRepeat(RepeatPlan repeat) {
        repeatUnset = false;
        this.repeatBean = repeat;
        String repeatString = repeat.getRepeatString();
        repeatTv.setText(repeatString);

        List<Weekday> repeats = repeatBean.getWeek();
        cruisePlan.setWeek(toWeekFlags(repeats));
        // A one-time week clears the gap, so onClickEnsure then sends has_cruise_interval false.
        if (Weekday.isOnce(toWeekdays(cruisePlan.getWeek()))) {
            cruiseGap.setText("");
            cruiseInterval = 0;
        }
    }

    /**
     * The save succeeded, so the screen closes with PLAN_SUCCESS_EXTRA true.
     */
    @Override
    public void onPlanSaved() {
        setSuccess = true;
        finish();
    }


    /**
     * The screen stays open with the user's edits, so the save can be tried again.
     */
    @Override
    public void showSetPlanError(String error) {
        ToastUtil.showToast(this, getResources().getString(R.string.set_cruise_config_failed));
        LogUtil.e("CruisePlanActivity",error);
    }

    /**
     * Only the first returned plan is read. Each hour is set on its wheel and through the setters
     * so that the labels and cruisePlan agree.
     */
    @Override
    public void showCruisePlans(CruisePlans cruisePlans) {
        setViewState(1);
        repeatUnset = false;
        CruisePlan[] plans = cruisePlans.getPlans();
        // Takes the text before the first colon: "08:30:00" gives 8, and the minutes are dropped.
        int sencondColon = plans[0].getStart_time().indexOf(":");
        // This local startHour shadows the field; setStartHour is what writes the field.
        int startHour = Integer.parseInt(plans[0].getStart_time().substring(0,sencondColon));
        setStartHour(startHour);
        wheelCruiseFrom.setSeletion(startHour);
        fromHour = startHour;

        int end = plans[0].getEnd_time().indexOf(":");
        int endHour = Integer.parseInt(plans[0].getEnd_time().substring(0,end));
        setEndHour(endHour);
        wheelCruiseTo.setSeletion(endHour);
        toHour = endHour;

        int[] intweeks = plans[0].getWeek();
        String strWeeks = RepeatPlan.getRepeatString(CruisePlanActivity.this, toWeekdays(intweeks));
        repeatTv.setText(strWeeks);
        cruisePlan.setWeek(intweeks);

        cruiseInterval = plans[0].getCruise_interval();
        // An interval of 5400 seconds splits into 5400 / 3600 = 1 hour and (5400 % 3600) / 60 = 30
        // minutes.
        int hour = cruiseInterval / 3600;
        int minute = (cruiseInterval % 3600) / 60;
        cruisePlan.setCruise_interval(cruiseInterval);

        String gap = "";
        if (hour != 0 || minute != 0) {
            gap = hour + getResources().getString(R.string.hour_gap)  + minute + getResources().getString(R.string.minute_gap);
        }
        gapHour = hour;
        gapMinute = minute;
        cruiseGap.setText(gap);

        // A one-time week hides the loaded gap and zeroes cruiseInterval, so a later save sends no
        // interval.
        if (Weekday.isOnce(toWeekdays(intweeks))) {
            cruiseGap.setText("");
            cruiseInterval = 0;
        }
        LogUtil.e("CruisePlanActivity",   "startHour : " + startHour + " endHour: " + endHour + " weeks : " + strWeeks );

    }



    /**
     * The branch is chosen by the error text, and every branch leaves the repeat unset so the gap
     * picker stays blocked.
     */
    @Override
    public void showLoadPlanError(String error) {
        LogUtil.e("CruisePlanActivity", error);
        repeatTv.setText("");
        // Text containing "3001" shows the error layout with the reload option and the
        // net_time_out_failed message.
        if (error.contains("3001")) {
            setViewState(2);
            repeatUnset = true;
            ToastUtil.showToast(this, getResources().getString(R.string.net_time_out_failed));

        } else if (error.contains("length=0")) {
            setViewState(1);
            repeatUnset = true;
            LogUtil.e("CruisePlanActivity", "no cruise plan");
        } else {
            setViewState(2);
            repeatUnset = true;
            ToastUtil.showToast(this, getResources().getString(R.string.get_cruise_config_failed));
        }

    }


    /**
     * Turns flags into weekdays, where only a value of 1 counts: {1,0,0,0,0,0,1} gives [Weekday 7,
     * Weekday 6].
     */
    private List<Weekday> toWeekdays(int[] weeks ) {
        List<Weekday> repeats =  new ArrayList<>();
        for (int i = 0; i < weeks.length; i++) {
            if (i == 0) {
                if (weeks[i] == 1) {
                    repeats.add(Weekday.getWeekday(7));
                }
            } else {
                if (weeks[i] == 1) {
                    repeats.add(Weekday.getWeekday(i));
                }
            }
        }
        return repeats;
    }

    /**
     * Inverse of toWeekdays that always returns 7 flags: a list holding Weekday 1 and Weekday 7
     * gives {1,1,0,0,0,0,0}.
     */
    private int[] toWeekFlags(List<Weekday> repeats) {
        int[] weekflgs = new int[]{0,0,0,0,0,0,0};
        for (int i =0 ; i < 7; i++ ) {
            if (i == 0) {
                weekflgs[i] = repeats.contains(Weekday.getWeekday(7)) ? 1 : 0;
            }else{
                weekflgs[i] = repeats.contains(Weekday.getWeekday(i)) ? 1 : 0;
            }
        }
        return weekflgs;
    }

}
