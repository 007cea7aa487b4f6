/*
 * Shows a device's settings screen and keeps its values in step with the device. The device id
 * comes from the launching Intent, and the matching Device is looked up in DeviceCache. onCreate
 * binds the views, reads the id, sets which rows are visible, then creates the LED, IR,
 * motion-track and flip controllers and requests the LED and motion-track state. Each controller
 * reports back through the IrView, LedView, MotionTrackView and FlipView methods this activity
 * implements. onResume asks again for IR mode and flip each time the screen returns, so values
 * changed in IRNightActivity or VideoFlipActivity show up on return.
 */
package com.zendanor.video.settings.configure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.configure.control.IrControllerImpl;
import com.zendanor.video.settings.configure.control.LedController;
import com.zendanor.video.settings.configure.control.LedControllerImpl;
import com.zendanor.video.settings.configure.control.MotionTrackControllerImpl;
import com.zendanor.video.settings.configure.irmode.IrNightMode;
import com.zendanor.video.settings.configure.view.IrView;
import com.zendanor.video.settings.configure.view.LedView;
import com.zendanor.video.settings.configure.view.MotionTrackView;
import com.zendanor.video.settings.configure.init.InitDeviceActivity;
import com.zendanor.video.settings.frame.VideoFlipActivity;
import com.zendanor.video.settings.frame.presenter.FlipPresenterImpl;
import com.zendanor.video.settings.frame.view.FlipView;
import com.zendanor.video.settings.sd_manage.SdManageActivity;
import com.zendanor.video.util.ToastUtil;

public class ConfigureActivity extends BaseActivity implements IrView,
        LedView, MotionTrackView, FlipView {
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.tv_flip_value)
    TextView tvFlip;
    @BindView(R.id.velravik_setting_sd_rl)
    RelativeLayout sdRl;
    @BindView(R.id.velravik_setting_init_rl)
    RelativeLayout initRl;
    @BindView(R.id.ir_night_rl)
    RelativeLayout IRnightRl;
    @BindView(R.id.tv_ir_value)
    TextView tvIRvalue;

    @BindView(R.id.velravik_setting_led_rl)
    RelativeLayout ledRl;
    @BindView(R.id.velravik_setting_led_stb)
    Switch ledbtn;
    @BindView(R.id.velravik_setting_motion_track_rl)
    RelativeLayout motionTrackRl;
    @BindView(R.id.velravik_setting_motion_track_stb)
    Switch motionTrackStb;
    /**
     * Created in onCreate and used again in every onResume, so it must exist before the first
     * resume.
     */
    private IrControllerImpl irNightPresenter;
    /**
     * Stays null until the first showIrMode callback arrives; onClickIRnight relies on this to
     * ignore taps before the mode is known.
     */
    private IrNightMode irNightMode;
    private LedController ledPresenter;
    private String deviceId;
    private FlipPresenterImpl flipPresenter;
    /**
     * The last value received by showFlip; it is handed to VideoFlipActivity and is null until the
     * first callback.
     */
    private FlipType flipType;
    MotionTrackControllerImpl motionTrackPresenter;
    /**
     * Taken from DeviceCache in readDeviceId and used for the feature checks and for loadFlip.
     */
    Device device;
    @OnClick(R.id.velravik_setting_sd_rl)
    void onClickSd() {
        SdManageActivity.start(this, deviceId);
    }
    @OnClick(R.id.velravik_setting_init_rl)
    void onClickInit() {
        InitDeviceActivity.start(this, deviceId);
    }
    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }
    @OnClick(R.id.ir_night_rl)
    void onClickIRnight() {
        // The mode is passed on as an int from intVal(), which IRNightActivity turns back into a
        // mode with IrNightMode.getIRNightMode.
        if (irNightMode != null)
            IRNightActivity.start(this, deviceId, irNightMode.intVal());
    }
    @OnClick(R.id.flip_rl)
    void onClickFlip() {
        VideoFlipActivity.start(this, deviceId, flipType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure);
        // Binding must come before any step that touches the annotated view fields.
        ButterKnife.bind(this);
        // Must run before updateFeatureVisibility and onCruiseConfSaved, because both use deviceId
        // and device.
        readDeviceId();
        updateFeatureVisibility();
        // Creates every controller that onResume calls, so it has to stay in onCreate, which
        // Android always runs before onResume.
        onCruiseConfSaved();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // ir night mode
        irNightPresenter.getIrMode(deviceId);
        // flip
        flipPresenter.loadFlip(device);
    }
    private void onCruiseConfSaved() {
        // The LED and IR controllers report back through this activity's LedView and IrView
        // methods.
        ledPresenter = new LedControllerImpl(this);
        irNightPresenter = new IrControllerImpl(this);
        // The reply arrives in showLedStatus, which calls setChecked. That call runs the listener
        // below whenever the checked state actually changes.
        ledPresenter.getLedStatus(deviceId);
        ledbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Encodes the switch as 1 for on and 0 for off, matching showLedStatus, which
                // treats only 1 as on.
                ledPresenter.setLedStatus(deviceId, isChecked ? 1 : 0);
            }
        });
        motionTrackPresenter = new MotionTrackControllerImpl(this);
        motionTrackPresenter.getMotionTrackStatus(deviceId);
        motionTrackStb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // OPEN and CLOSE here match showMotionTrackStatus, which checks the switch only
                // for OPEN.
                motionTrackPresenter.setMotionTrackStatus(deviceId,
                        isChecked ? MotionTrackStatus.OPEN
                                : MotionTrackStatus.CLOSE);
            }
        });
        // Only used from onResume through loadFlip, which reports back via showFlip.
        flipPresenter = new FlipPresenterImpl(this);
    }
    private void updateFeatureVisibility() {
        if (DeviceFeatureHelper
                        .isSupportSD(device)
                        && !DeviceHelper.isMyDevice(device)
                        && !DeviceHelper
                        .isMyDevice(device)
                        && DeviceSharePermissionHelper
                        .isGivenSettingsPermission(device)
                        && DeviceSharePermissionHelper
                        .isGivenSDCloudWatchPermission(device)) {
            // the SD card entry is hidden below either way
        }
        titleTv.setText(R.string.dev_item);
        sdRl.setVisibility(View.GONE);
        // The LED row shows only when DeviceFeatureHelper reports LED switch support for the
        // cached device.
        ledRl.setVisibility(DeviceFeatureHelper
                .isSupportLedSwitchControl(device) ? View.VISIBLE : View.GONE);
    }

    private void readDeviceId() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Reads the same "deviceId" key that start() writes.
        String devId = intent.getStringExtra("deviceId");
        if (TextUtils.isEmpty(devId)) {
            finish();
        }
        deviceId = devId;
        // The cached Device is what the feature helpers and loadFlip receive.
        device = DeviceCache.getInstance().getDevice(deviceId);
    }

    /**
     * Stores the id under "deviceId", the key readDeviceId reads back.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, ConfigureActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void showLedStatus(int status) {
        // Only status 1 checks the switch; 0 or any other value leaves it unchecked.
        ledbtn.setChecked(status == 1);
    }

    @Override
    public void onLedStatusChanged(int status) {
        ledbtn.setChecked(status == 1);
    }

    @Override
    public void showLedError(String errMsg) {
        // errMsg is not shown; the user sees the generic set_fail text.
        ToastUtil.showToast(getApplicationContext(), getString(R.string.set_fail));
    }

    @Override
    public void showIrMode(IrNightMode mode) {
        // Kept so that onClickIRnight can pass the current mode to IRNightActivity.
        irNightMode = mode;
        // Any mode other than ON or OFF, including AUTO and null, shows the auto text.
        if (mode == IrNightMode.ON)
            tvIRvalue.setText(R.string.on);
        else if (mode == IrNightMode.OFF)
            tvIRvalue.setText(R.string.off);
        else
            tvIRvalue.setText(R.string.auto);
    }

    @Override
    public void onIrModeChanged(IrNightMode mode) {
    }

    @Override
    public void showIrError(String errMsg) {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.set_fail));
    }

    @Override
    public void showMotionTrackStatus(MotionTrackStatus status) {
        // Only OPEN checks the switch; CLOSE, null or any other status unchecks it.
        if (status == MotionTrackStatus.OPEN) {
            motionTrackStb.setChecked(true);
        } else {
            motionTrackStb.setChecked(false);
        }
    }

    @Override
    public void onMotionTrackChanged() {
    }

    @Override
    public void showMotionTrackError(String errMsg) {
    }

    @Override
    public void showFlip(FlipType flipType) {
        // Saved for onClickFlip. A type other than the four tested leaves the text as it was.
        this.flipType = flipType;
        if (flipType == FlipType.UPRIGHT)
            tvFlip.setText(R.string.upright);
        else if (flipType == FlipType.HORIZONTAL)
            tvFlip.setText(R.string.horizontal);
        else if (flipType == FlipType.VERTICAL)
            tvFlip.setText(R.string.vertical);
        else if (flipType == FlipType.TURN180)
            tvFlip.setText(R.string.rotate_180);
    }

    @Override
    public void onFlipSetSuccess() {
    }
}
