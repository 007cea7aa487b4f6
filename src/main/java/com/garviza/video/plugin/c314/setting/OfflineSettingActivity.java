/*
 * Shows the device's name and room from the application object, opens the name and position
 * editors, and deletes the device after a confirm dialog. On OK, a loading dialog appears and the
 * delete request goes through the SmarthomeManager2 instance bound in onCreate. Its success or
 * failure callback hops to the UI thread, hides the loading dialog and shows a toast, and success
 * then calls ActivityStack.finishAll().
 */
package com.garviza.video.plugin.c314.setting;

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
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.settings.DeviceNameActivity;
import com.zendanor.video.settings.DevicePositionActivity;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class OfflineSettingActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;

    @BindView(R.id.name_rl)
    RelativeLayout deviceNameRl;

    @BindView(R.id.tv_name_value)
    TextView deviceName;

    @BindView(R.id.position_rl)
    RelativeLayout devicePositionRl;

    @BindView(R.id.tv_position_value)
    TextView devicePosition;

    public static void start(Context context) {
        Intent intent = new Intent(context, OfflineSettingActivity.class);
        context.startActivity(intent);
    }

    CommonDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_setting);
        ButterKnife.bind(this);
        // Binds the service for this plugin package on the instance keyed by the device token; the
        // later delete request looks up the instance with that same token.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(this, "com.garviza.video.plugin");
        initTitle();
    }

    @Override
    protected void onResume() {
        // Re-read on every resume rather than once in onCreate, so values changed in the
        // application object while another screen was open show on return.
        super.onResume();
        deviceName.setText(VelravikApplication.getInstance().getDeviceName());
        devicePosition.setText(VelravikApplication.getInstance().getDeviceRoomName());
    }

    private void initTitle() {
        msgTitle.setText(R.string.set);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.name_rl)
    void onClickName() {
        DeviceNameActivity.start(this,VelravikApplication.getInstance().getDeviceSn());
    }

    @OnClick(R.id.position_rl)
    void onClickPosition() {
        DevicePositionActivity.start(this);
    }

    @OnClick(R.id.cancel_bind_rl)
    void onClickDelete() {
        confirmDialog = CommonDialog.create(this)
                .setTitleTextRes(R.string.confirm_delete)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {//执行删除的动作
                            // Only OK starts the delete; the loading dialog shown here is hidden
                            // by whichever of onDeleteSuccess or onDeleteFailure runs.
                            showLoading();

                            onCruiseConfSaved();
                        }
                        // Dismissed for every button type, so on OK the dialog closes while the
                        // delete request is still pending.
                        dialog.dismiss();
                    }

                });
        confirmDialog.show();
    }

    public void onCruiseConfSaved() {
        // Deletes the device by its serial; both callback outcomes are forwarded to methods that
        // use runOnUiThread before touching dialogs or toasts.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).deleteDevice(VelravikApplication.getInstance().getDeviceSn(),new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                onDeleteSuccess();
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "删除失败：" + i + " s: " + s + " s1: " + s1);
                // The code is passed as " -" plus the code; for code 5 the toast reads the fail
                // text, a space, then " -5".
                onDeleteFailure(" -" + i);
            }
        });
    }

    public void onDeleteSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.showToastResource(getApplicationContext(),R.string.delete_dev_success);
                ActivityStack.finishAll();
            }
        });
    }

    public void onDeleteFailure(final String ss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.showToast(getApplicationContext(),(getString(R.string.delete_dev_fail) + " " + ss));
            }
        });
    }

    public void showLoading() {
        LoadingDialog.showLoading(this)
                .show();
        // getCurrent() is read right after show() so the outside-touch setting lands on the dialog
        // just opened, keeping taps outside it from closing it mid-request.
        LoadingDialog.getCurrent().setCanceledOnTouchOutside(false);
    }

    public void hideLoading() {
        LoadingDialog loadingDialog = LoadingDialog.getCurrent();
        // Null when no loading dialog is current, so calling hideLoading without a prior
        // showLoading does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
