/*
 * Screen offering restart, SD-card format and factory reset for one device, each behind a
 * confirmation dialog. Confirming stores a pending-action code and hands the request to an
 * SdCardView presenter created in onCreate. The presenter answers through DeviceInitView:
 * onCruiseConfSaved opens a progress dialog whose text depends on the pending code, hideProgress
 * closes it, and the success callbacks show toasts. The device id arrives as the mDeviceId intent
 * extra that start puts in place.
 */
package com.zendanor.video.settings.configure.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.ProgressDialog2;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.settings.configure.init.sdcard.SdCardPresenter;
import com.zendanor.video.settings.configure.init.sdcard.SdCardView;
import com.zendanor.video.util.ToastUtil;

public class InitDeviceActivity extends BaseActivity implements DeviceInitView {

    /**
     * Created in onCreate after the device id is read; the click handlers use it, so they depend
     * on onCreate having run.
     */
    SdCardView presenter;
    @BindView(R.id.tv_titlebar_title)
    TextView tvFormatSD;
    private String deviceId;
    private CommonDialog dialog;
    /**
     * Channel passed with every presenter call; it stays 1.
     */
    private int channel = 1;
    /**
     * Decides whether the SD format row is visible; read by updateSdVisibility during onCreate.
     */
    boolean sdCardSupported = true;
    @BindView(R.id.velravik_init_sd_rl)
    RelativeLayout initSdRl;
    private ProgressDialog2 progressDialog;
    /**
     * Action awaiting completion: 0 restart, 1 SD format, 2 factory reset, -1 none chosen yet.
     */
    private int pendingAction = -1;

    @OnClick(R.id.velravik_restart_device_rl)
    void onClickRestart() {
        dialog = CommonDialog.create(InitDeviceActivity.this)
                .setTitleTextRes(R.string.setting_restart_device)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            // Recorded before the presenter call because onCruiseConfSaved reads
                            // this code to choose the progress text.
                            pendingAction = 0;
                            presenter.reboot(deviceId, channel);
                        }
                        // The dialog closes on any button; only OK triggers the reboot.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @OnClick(R.id.velravik_init_sd_rl)
    void onClickFormatSd() {
        dialog = CommonDialog.create(InitDeviceActivity.this)
                .setTitleTextRes(R.string.setting_init_sd)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            // Marks the format as pending before the presenter is asked to format.
                            pendingAction = 1;
                            presenter.formatSd(deviceId, channel);
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @OnClick(R.id.velravik_reset_rl)
    void onClickReset() {
        dialog = CommonDialog.create(InitDeviceActivity.this)
                .setTitleTextRes(R.string.restore_factory_set)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            // Marks the reset as pending before the presenter is asked to reset.
                            pendingAction = 2;
                            presenter.reset(deviceId, channel);
                        }

                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * Entry point for other screens; the id goes under the mDeviceId key that readDeviceId looks
     * up.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, InitDeviceActivity.class);
        intent.putExtra("mDeviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_device);
        // Views must be bound before updateSdVisibility touches initSdRl.
        ButterKnife.bind(this);
        readDeviceId();
        updateSdVisibility();
        presenter = new SdCardPresenter(this);
        DeviceCache.getInstance().getDevice(deviceId);
        tvFormatSD.setText(R.string.iot_setting_device_init);

    }

    private void updateSdVisibility() {
        initSdRl.setVisibility(sdCardSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the device id from the launching intent and finishes the screen when the intent or the
     * id is missing or empty.
     */
    private void readDeviceId() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String deviceId = intent.getStringExtra("mDeviceId");

        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        this.deviceId = deviceId;
    }

    @Override
    public void onCruiseConfSaved() {
        String msg;
        // For example, after confirming the format dialog pendingAction is 1, so the text is
        // format_sd_now; with no confirmed action, -1 falls through to the generic progress_now
        // text.
        if (pendingAction == 0) {
            msg = getResources().getString(R.string.device_restart_now);
        } else if (pendingAction == 1) {
            msg = getResources().getString(R.string.format_sd_now);
        } else if (pendingAction == 2) {
            msg = getResources().getString(R.string.device_reset_now);
        } else {
            msg = getResources().getString(R.string.progress_now);
        }
        // A new progress dialog is created on each call and kept so hideProgress can close it.
        progressDialog = ProgressDialog2.create(InitDeviceActivity.this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public void hideProgress() {
        // Does nothing when no progress dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDone() {

    }

    @Override
    public void showError(String error) {
        // Errors are dropped while the activity is paused.
        if (!isPaused()) {
            ToastUtil.showToast(InitDeviceActivity.this, error);
        }
    }

    @Override
    public void showToast(String msg) {
        // Has no pause check and uses the application context, unlike showError.
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    @Override
    public void onRestartSuccess() {
        if (!isPaused()) {
            ToastUtil.showToastResource(InitDeviceActivity.this, R.string.restart_device_success);
        }
    }

    @Override
    public void onResetSuccess() {
        if (!isPaused()) {
            ToastUtil.showToastResource(InitDeviceActivity.this, R.string.reset_device_success);
        }
    }

    @Override
    public void onFormatSuccess() {
        // Unlike the restart and reset toasts, this one has no pause check.
        ToastUtil.showToastResource(InitDeviceActivity.this, R.string.format_sd_card_success);
    }
}
