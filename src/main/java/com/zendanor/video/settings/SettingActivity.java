/*
 * Device settings screen: rows open other screens, the delete button asks a presenter to remove
 * the device, and the deny-terms row resets consent, deletes the user's local files and closes
 * every activity. ButterKnife binds the views and click handlers in onCreate before loadDeviceInfo
 * reads them. Each onResume asks DeviceSettingsPresenter for alarm and cloud state and
 * FacePresenterImpl for face-function status. It also re-reads the device name and room from the
 * application object. The view-interface callbacks at the bottom fill in the cloud and security
 * rows and handle the outcome of deletion.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.settings.configure.ConfigureActivity;
import com.zendanor.video.settings.presenter.DeviceSettingsPresenter;
import com.zendanor.video.settings.face.FaceSettingView;
import com.zendanor.video.settings.face.presenter.FacePresenterImpl;
import com.zendanor.video.settings.cloud.SettingsView;
import com.zendanor.video.settings.frame.FrameSettingActivity;
import com.zendanor.video.settings.product.SettingProductActivity;
import com.zendanor.video.settings.security.SettingSecurityActivity;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements FaceSettingView, SettingsView {

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.tv_security_value)
    TextView tvSecurity;
    @BindView(R.id.tv_name_value)
    TextView tvDevName;
    @BindView(R.id.tv_position_value)
    TextView tvPosition;
    @BindView(R.id.tv_cloud_value)
    TextView tvCloud;
    @BindView(R.id.ir_romote_rl)
    RelativeLayout remoteRl;
    /**
     * Taken from the "deviceId" intent extra that start puts in, and passed on to every presenter
     * call and sub-screen.
     */
    private String deviceId;
    /**
     * Cached Device for deviceId, looked up once in loadDeviceInfo; onClickCloud and the
     * remote-row visibility check read it.
     */
    private Device device;
    private DeviceSettingsPresenter devicePresenter;

    private FacePresenterImpl securityPresenter;
    private int pendingCount = 0;


    /**
     * 删除设备
     */
    @OnClick(R.id.btn_delete)
    void onClickDelete() {
        // showEmpty and showError below show the deletion success and failure toasts.
        showLoading();
        devicePresenter.deleteDevice(deviceId);
    }

    /**
     * 左上角返回
     */
    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.name_rl)
    void onClickName() {
        // Passes the application's stored device serial number, not deviceId.
        DeviceNameActivity.start(SettingActivity.this, VelravikApplication.getInstance().getDeviceSn());
    }

    @OnClick(R.id.position_rl)
    void onClickPosition() {
        DevicePositionActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.dev_info_rl)
    void onClickDevInfo() {
        SettingProductActivity.start(SettingActivity.this, deviceId);
    }

    @OnClick(R.id.security_rl)
    void onClickSecurity() {
        SettingSecurityActivity.start(SettingActivity.this, deviceId);
    }

    @OnClick(R.id.dev_config_rl)
    void onClickConfig() {
        ConfigureActivity.start(this, deviceId);
    }

    @OnClick(R.id.dev_frame_rl)
    void onClickFrame() {
        FrameSettingActivity.start(SettingActivity.this, deviceId);
    }

    @OnClick(R.id.cloud_rl)
    void onClickCloud() {
        // The service type comes from the first entry of the cached device's product type list,
        // and the device type is converted through ProductTypeMapper.
        OrderDetailWebViewActivity.startForDeviceOrder(
                SettingActivity.this,
                deviceId,
                DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                device.getAlias(),
                ProductTypeMapper.toProductTypes(device.getDeviceType()),
                false,
                0);
    }

    @OnClick(R.id.local_file_rl)
    void onClickLocalFile() {
        FileExplore.start(this);
    }

    @OnClick(R.id.term_service_rl)
    void onClickTermService() {
        TermServiceActivity.start(this);
    }

    @OnClick(R.id.privacy_rl)
    void onClickPrivacy() {
        PrivacyActivity.start(this);
    }

    @OnClick(R.id.about_rl)
    void onClickAbout() {
        AboutUsActivity.start(this);
    }

    @OnClick(R.id.deny_term_service_rl)
    void onClickDenyService() {
        InfoDialog.create(SettingActivity.this)
                .setMessageTextRes(R.string.deny_term_of_service_tip)
                .setTitleTextRes(R.string.deny_term_of_service)
                .setListener(new InfoDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(InfoDialog dialog, View source, InfoDialog.ButtonType buttonType) {
                        // Only OK revokes consent; any other button just closes the dialog.
                        if (buttonType == InfoDialog.ButtonType.OK) {
                            dialog.dismiss();
                            // Consent is reset to 0 first, then the current account's directory is
                            // deleted, and finally every activity on ActivityStack is finished.
                            PreferenceStore.getInstance(SettingActivity.this).putIntCached("AGREE_TERM_SERVICE", 0);
                            clearAppDir();
                            ActivityStack.finishAll();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.ir_romote_rl)
    void onClickRemote() {
    }

    private void clearAppDir() {
        // The directory is resolved from the account currently held by the application.
        deleteDirectory(HaiqueStorageUtil.getAppDir(VelravikApplication.getInstance().getUserAccount()));
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Depth-first delete; a null path, a missing path or a plain file does nothing at all.
     */
    public static void deleteRecursively(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // The loop ends only through the return, after every entry is handled. The directory
            // is deleted last because File.delete removes only empty directories. Example: for a
            // containing file b and folder c holding d, the order is b, then d, then c, then a.
            for (int i = 0; true; i++) {
                if (i >= files.length) {
                    dir.delete();
                    return;
                }
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                }
            }
        }
    }

    public static void start(Context context, String deviceId) {
        // The extra key must match the one loadDeviceInfo reads.
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must happen before loadDeviceInfo, which writes to tvTitle and remoteRl.
        ButterKnife.bind(this);

        loadDeviceInfo();
        devicePresenter = new DeviceSettingsPresenter(this);
        securityPresenter = new FacePresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three requests run on every resume, so state changed on a sub-screen shows up when
        // the user comes back.
        devicePresenter.loadAlarmState(deviceId, 1);
        devicePresenter.loadCloudInfo(deviceId);
        securityPresenter.loadFaceFuncStatus(deviceId);

        // Read again from the application object so that a name or room edited on another screen
        // appears on return.
        tvDevName.setText(VelravikApplication.getInstance().getDeviceName());
        tvPosition.setText(VelravikApplication.getInstance().getDeviceRoomName());
    }

    private void loadDeviceInfo() {
        deviceId = getIntent().getStringExtra("deviceId");
        device = DeviceCache.getInstance().getDevice(deviceId);

        tvTitle.setText(R.string.set);
        // The remote row is shown only when the application has remote enabled and DeviceHelper
        // reports the cached device as the user's own.
        remoteRl.setVisibility(VelravikApplication.getInstance().isRemoteEnabled() && DeviceHelper.isMyDevice(device)  ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(final String errorMessage) {
        // runOnUiThread runs the toast on the main thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Every error that reaches here is shown as a deletion failure, followed by a
                // space and the given message.
                ToastUtil.showToast(getApplicationContext(),
                       getString(R.string.delete_dev_fail) + " " +  errorMessage);
            }
        });
    }

    @Override
    public void showError2(String errorMessage) {

    }

    @Override
    public void showMessage(String messageRes) {

    }

    @Override
    public void showSwitchState(Boolean on) {

    }

    @Override
    public void showEmpty() {
        // Deletion success: after the toast, all activities are finished, since this device's
        // screens no longer apply.
        ToastUtil.showToastResource(getApplicationContext(), R.string.delete_dev_success);
        ActivityStack.finishAll();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void onUserFaceAdded(String objectID) {

    }

    @Override
    public void showUserFaces(List<UserFaceInfo> faces) {

    }

    @Override
    public void onUserFaceImagesDeleted(List<String> deletedObjectIds) {

    }

    @Override
    public void onUserFaceDeleted(int deletedId) {

    }

    @Override
    public void onUserFaceInfoUpdated(String updatedId) {

    }

    @Override
    public void showFuncStatusChange(String message) {

    }

    @Override
    public void showFaceFuncStatus(int status) {

    }

    CloudStatus cloudStatus;

    @Override
    public void showRecords(CloudState2 state) {
        // Integer division truncates the remaining time to whole days. For example, 3.5 days
        // remaining is 302400000 ms, which divided by 86400000 gives 3.
        int expireDays = (int) (state.getCloudInfo().getExpireTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
        cloudStatus = state.getView();
        // There is no default case, so a status not listed here leaves the previous text in place.
        switch (cloudStatus) {
            case NOT_OPEN:
                tvCloud.setText(R.string.not_open);
                break;
            case HAS_EXPIRED:
                tvCloud.setText(R.string.has_expired);
                break;
            case NEAR_EXPIRE:
                // Only this case uses expireDays; the day count is followed by three string
                // resources fetched by id.
                tvCloud.setText(expireDays + getString(2131165892) + getString(2131165541) + getString(2131165615));
                break;
            case OPENED_NORMAL:
                tvCloud.setText(R.string.opened_cloud);
                break;
        }
    }

    @Override
    public void setSwitchState(boolean on) {
        // Drives the security row's on/off text.
        tvSecurity.setText(on ? R.string.on : R.string.off);
    }
}
