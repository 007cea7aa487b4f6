/*
 * Drives a device's timed-cruise settings screen: it loads the cruise configuration when created
 * and the cruise plan on every resume, then mirrors both into a switch, two mode dots and a
 * repeat-days label. Turning the switch or picking a mode builds a new CruiseConf and sends it
 * through the configuration controller, and the save callbacks either confirm the choice or roll
 * the widgets back. Picking pre-point mode first loads the preset-point list, and the mode is only
 * applied once at least two points exist. The fields cruiseMode, configPending and switchTurnedOn
 * carry state between each user action and the asynchronous callback that answers it.
 */
package com.garviza.video.plugin.c314.setting.cruise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.SpecialVideoActivity;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenter;
import com.garviza.video.plugin.c314.psp.callback.PspCallback;
import com.garviza.video.plugin.c314.setting.cruise.presenter.ConfController;
import com.garviza.video.plugin.c314.setting.cruise.presenter.ConfControllerImpl;
import com.garviza.video.plugin.c314.setting.cruise.presenter.PlanController;
import com.garviza.video.plugin.c314.setting.cruise.presenter.PlanControllerImpl;
import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConf;
import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlans;
import com.garviza.video.plugin.c314.setting.cruise.view.ConfView;
import com.garviza.video.plugin.c314.setting.cruise.view.PlanView;
import com.garviza.video.plugin.c314.setting.cruise.widget.CruiseInfoDialog;
import com.garviza.video.plugin.c314.setting.dialog.CloudSwitchController;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 定时巡航
 * <pre>
 */
public class TimingCruiseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, PspCallback,ConfView,
        PlanView {

    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @BindView(R.id.img_titlebar_left)
    ImageView imgBack;
    @BindView(R.id.progress_cruise)
    ProgressBar progressBarCruise;
    @BindView(R.id.reload_cruise)
    TextView reloadCruise;
    @BindView(R.id.toggle_cruise)
    Switch cruiseSwitch;
    @BindView(R.id.img_all_ground_cruise)
    ImageView imgAllGroundCruise;
    @BindView(R.id.img_pre_point_cruise)
    ImageView imgPrePointCruise;
    @BindView(R.id.tv_cruise_gap_time)
    TextView cruiseGapTime;
    @BindView(R.id.cruise_gap_rl)
    RelativeLayout cruiseGapRl;
    @BindView(R.id.rl_set_cruise)
    LinearLayout rlSetCruise;

    /**
     * Records which of the two mode dots was last chosen, as set in applyCruiseMode.
     */
    private boolean allGroundChecked = true;
    private String deviceId;
    private CloudSwitchController statusView;
    private ConfController cruiseConfigController;
    private PlanController cruiseConfigPresenter;
    private CruiseConf cruiseConfig;
    /**
     * Mode of the last request or load: 0 is off, 1 all-ground and 2 pre-point, while 4 is set
     * after a failed save and matches none of the branches in the callbacks.
     */
    private int cruiseMode;
    private PspPresenter pspController;
    /**
     * Tells applyCruiseMode whether to send the configuration: user clicks set it true, while a
     * pre-point list loaded only to redisplay a fetched configuration sets it false.
     */
    private boolean configPending = false;
    /**
     * Set when the switch is turned on, so that a failed save in mode 1 also unchecks the switch;
     * applyCruiseMode(…, 1) clears it, so a failed mode change leaves the switch alone.
     */
    private boolean switchTurnedOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_cruise);
        ButterKnife.bind(this);
        msgTitle.setText(R.string.timing_cruise);
        deviceId = getIntent().getStringExtra("device_id");

        // The switch is reset before the listener is attached, so this call sends no save request.
        cruiseSwitch.setChecked(false);
        rlSetCruise.setVisibility(View.GONE);
        statusView = new CloudSwitchController(progressBarCruise, cruiseSwitch, reloadCruise);
        cruiseSwitch.setOnCheckedChangeListener(this);
        cruiseConfigController = new ConfControllerImpl(this);
        pspController = new PspPresenter(this);
        cruiseConfigPresenter = new PlanControllerImpl(this);
        // The configuration is fetched once here, while the plan is fetched in onResume, so the
        // repeat label refreshes after returning from the plan screen.
        cruiseConfigController.getCruiseConf(deviceId, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cruiseConfigPresenter.getCruisePlan(deviceId, 1);
    }

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, TimingCruiseActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @OnClick(R.id.reload_cruise)
    public void reloadCruiseConfig() {
        // Puts the status widgets into state 0 before refetching; showCruiseConf moves them to
        // state 1 and showLoadError to state 2.
        statusView.showState(statusView, 0);
        cruiseConfigController.getCruiseConf(deviceId, 1);
    }

    @OnClick(R.id.cruise_gap_rl)
    public void selectedCruiseTime() {
        // The plan screen's result comes back through onActivityResult, which does not check this
        // request code.
        CruisePlanActivity.start(this, 91, deviceId);
    }

    @OnClick(R.id.img_titlebar_left)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.img_all_ground_cruise)
    public void allGroundCruise() {
        // Marks this as a user change, so applyCruiseMode sends the new configuration.
        configPending = true;
        applyCruiseMode(true, 1);
    }

    @OnClick(R.id.img_pre_point_cruise)
    public void prePointCruise() {
        // The dot is selected at once; showPspList or showImage clears it again if pre-point mode
        // cannot be used.
        imgPrePointCruise.setImageResource(R.drawable.dot_choose);
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        configPending = true;
        pspController.loadPspList(device,1);
    }

    /**
     * Updates the dots and builds a configuration with status 1 in the given mode, sending it only
     * while configPending is set. For example, allGroundCruise passes (true, 1), which also clears
     * switchTurnedOn.
     */
    public void applyCruiseMode(boolean useAllGroundMode, int errorMode) {
        if (errorMode == 1) {
            switchTurnedOn = false;
        }
        allGroundChecked = useAllGroundMode;
        cruiseMode = errorMode;
        imgAllGroundCruise.setImageResource(allGroundChecked ? R.drawable.dot_choose : R.drawable.dot_not_choose);
        imgPrePointCruise.setImageResource(allGroundChecked ? R.drawable.dot_not_choose : R.drawable.dot_choose);
        cruiseConfig = new CruiseConf(1, cruiseMode, true, 10);
        cruiseConfig.setStatus(1);
        cruiseConfig.setHasStatus(true);
        if (configPending) {
            cruiseConfigController.setCruiseConf(deviceId, cruiseConfig);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle sends a save. On gives mode 1 with status 1, and off gives mode 0 with
        // status 0. showSaveError and showCruiseConf detach this listener while they change the
        // switch, so their changes do not come back here.
        LogUtil.d("set cruise conf start,cruiseMode==");
        if (isChecked) {
            switchTurnedOn = true;
            cruiseMode = 1;
            rlSetCruise.setVisibility(View.VISIBLE);
            cruiseConfig = new CruiseConf(1, 1, true, 10);
            cruiseConfig.setStatus(1);
            cruiseConfig.setHasStatus(true);
            cruiseConfigController.setCruiseConf(deviceId, cruiseConfig);
        } else {
            cruiseMode = 0;
            rlSetCruise.setVisibility(View.GONE);
            cruiseConfig = new CruiseConf(1, 0, true, 10);
            cruiseConfig.setStatus(0);
            cruiseConfig.setHasStatus(true);
            cruiseConfigController.setCruiseConf(deviceId, cruiseConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            boolean isSuccess = data.getBooleanExtra("SET_PLAN_IS_SUCCESS", false);
            // Any OK result that reports a successful plan save resends the last configuration,
            // whether it was built here or fetched.
            if (isSuccess) {//巡航计划设置成功后，重新设置巡航配置
                if (cruiseConfig != null) {
                    if (deviceId != null) {
                        cruiseConfigController.setCruiseConf(deviceId, cruiseConfig);
                    }
                }
            }
        }
    }

    @Override
    public void onCruiseConfSaved() {
        // Finishes the widget update for the mode that was just saved. After a failure, mode 4
        // falls through all branches.
        if (cruiseMode == 0) {
            rlSetCruise.setVisibility(View.GONE);
        } else if (cruiseMode == 1) {
            imgAllGroundCruise.setImageResource(R.drawable.dot_choose);
            imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
        } else if (cruiseMode == 2) {
            imgAllGroundCruise.setImageResource(R.drawable.dot_not_choose);
            imgPrePointCruise.setImageResource(R.drawable.dot_choose);
        }
        LogUtil.d("set cruise conf success,cruiseMode==" + cruiseMode);
    }


    @Override
    public void showSaveError(String error) {
        // The listener is detached so that rolling the switch back does not send another save.
        cruiseSwitch.setOnCheckedChangeListener(null);
        // Reverts the request that failed. For example, switching off sends mode 0, so a failure
        // checks the switch again and shows the settings panel; a failed mode 2 only clears the
        // pre-point dot.
        if (cruiseMode == 0) {
            cruiseSwitch.setChecked(true);
            rlSetCruise.setVisibility(View.VISIBLE);
        } else if (cruiseMode == 1) {
            if (switchTurnedOn) {
                cruiseSwitch.setChecked(false);
                rlSetCruise.setVisibility(View.GONE);
            }
            imgAllGroundCruise.setImageResource(R.drawable.dot_not_choose);
        } else if (cruiseMode == 2) {
            imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
        }
        // Mode 4 keeps a later save callback from acting on the mode that failed.
        cruiseMode = 4;
        ToastUtil.showToast(this, getResources().getString(R.string.set_cruise_config_failed));
        cruiseSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showCruiseConf(CruiseConf conf) {
        statusView.showState(statusView, 1);
        // Applying the fetched state must not trigger onCheckedChanged, which would save the same
        // configuration straight back.
        cruiseSwitch.setOnCheckedChangeListener(null);
        cruiseMode = conf.getMode();
        cruiseConfig = conf;
        LogUtil.d("get cruise conf success,status==" + conf.getStatus());
        LogUtil.d("get cruise conf success,model==" + conf.getMode());
        if (conf.getStatus() == 0) {
            cruiseSwitch.setChecked(false);
            rlSetCruise.setVisibility(View.GONE);
        } else {
            cruiseSwitch.setChecked(true);
            rlSetCruise.setVisibility(View.VISIBLE);
            if (cruiseMode == 1) {
                imgAllGroundCruise.setImageResource(R.drawable.dot_choose);
                imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
            } else if (cruiseMode == 2) {
                imgAllGroundCruise.setImageResource(R.drawable.dot_not_choose);
                imgPrePointCruise.setImageResource(R.drawable.dot_choose);
                // Reloads the preset points only to check them, without saving: with configPending
                // false, a list of at least two points reaches applyCruiseMode, which just redraws
                // the dots.
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                configPending = false;
                pspController.loadPspList(device, 1);
            }
        }
        cruiseSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showLoadError(String error) {
        statusView.showState(statusView, 2);
    }

    @Override
    public void showPspList(List<Psp_PspInfo> pspInfos) {
        // Pre-point cruising needs at least two preset points, so null, empty and one-point lists
        // open the info dialog instead of applying mode 2.
        if (null == pspInfos || pspInfos.size() < 2) {
            CruiseInfoDialog cruiseInfoDialog = new CruiseInfoDialog(TimingCruiseActivity.this);
            cruiseInfoDialog.setCanceledOnTouchOutside(false);
            cruiseInfoDialog.setListener(new CruiseInfoDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
                }

                @Override
                public void onConfirm() {
                    imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
                    // Confirming leaves pre-point mode unselected and opens the video screen with
                    // the "add_psp" action, both as the invoke intent and as a launch argument.
                    VelravikApplication.getInstance().setInvokeIntent("add_psp");
                    SpecialVideoActivity.launch(TimingCruiseActivity.this, deviceId,
                            VelravikApplication.getInstance().getDeviceSn(), VelravikApplication.getInstance().getDeviceName(), VelravikApplication.getInstance().getDeviceRoomName(),
                            VelravikApplication.getInstance().getRoomList(), VelravikApplication.getInstance().getMacAddress(),
                            DeviceType2.C314,
                            "add_psp",
                            "", VelravikApplication.getInstance().getSdkVersion(), VelravikApplication.getInstance().hasDeviceNewVersion());
                }
            });
            cruiseInfoDialog.show();
        } else {
            // Saves mode 2 only if the list was requested by a click (configPending true).
            applyCruiseMode(false, 2);
        }
    }

    @Override
    public void showError(int errorMode, String error) {
    }

    @Override
    public void updateButtons(boolean isHaveLastPage, boolean isHaveNextPage, boolean isPspsFull) {
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void showImage(String url) {
        // This callback reports a failed preset-point load: it shows the failure toast and undoes
        // the optimistic dot from prePointCruise.
        ToastUtil.showToast(this, getResources().getString(R.string.get_psp_fail));
        imgPrePointCruise.setImageResource(R.drawable.dot_not_choose);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showVisitPoints(List<VisitPoint> visitPoints) {
    }


    @Override
    public void onPlanSaved() {

    }

    @Override
    public void showSetPlanError(String error) {

    }

    @Override
    public void showCruisePlans(CruisePlans cruisePlans) {
        // Only the first plan's week flags are shown, so the plans array must hold at least one
        // entry.
        List<Weekday> weekdays = weekdaysFromFlags(cruisePlans.getPlans()[0].getWeek());
        String repeatString = RepeatPlan.getRepeatString(this, weekdays);
        cruiseGapTime.setText(repeatString);
    }

    // flags[0] stands for Sunday (weekday 7), flags[1..] for weekday 1..
    private List<Weekday> weekdaysFromFlags(int[] flags) {
        // Example: flags {1,0,1,0,0,0,0} yield [getWeekday(7), getWeekday(2)], so Sunday comes
        // first in the list whenever it is set. Any flag value other than 1 counts as not set.
        List<Weekday> weekdays = new ArrayList<>();
        for (int i = 0; i < flags.length; i++) {
            if (i == 0) {
                if (flags[i] == 1) {
                    weekdays.add(Weekday.getWeekday(7));
                }
            } else {
                if (flags[i] == 1) {
                    weekdays.add(Weekday.getWeekday(i));
                }
            }
        }
        return weekdays;
    }

    @Override
    public void showLoadPlanError(String error) {
    }
}
