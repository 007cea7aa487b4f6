/*
 * Settings screen for one device's recordings: it shows the cloud service state with an on/off
 * switch, and lets the user clear cloud records or the SD card after a confirmation. The device id
 * arrives as an intent extra through start. onCreate binds the views and creates the presenter,
 * and onResume asks the presenter to load records every time the screen returns. The presenter
 * answers through the HistoryView callbacks. showRecords rebuilds the switch. A failed stop or
 * resume flips the switch back without sending another request. Removal and format results close
 * the shared cleaning dialog.
 */
package com.garviza.video.plugin.c314.setting.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.ProgressDialog2;
import com.garviza.video.plugin.c314.setting.dialog.CloudSwitchController;
import com.velravik.cloud.activity.base.BaseActivity;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.util.ToastUtil;

public class HistoryActivity extends BaseActivity implements HistoryView {

    @BindView(R.id.progress_cloud)
    ProgressBar progressCloud;

    @BindView(R.id.remove_cloud_rl)
    RelativeLayout removeCloudRl;
    @BindView(R.id.stop_cloud_rl)
    RelativeLayout stopCloudRl;
    @BindView(R.id.remove_sd_rl)
    RelativeLayout removeSDrl;

    @BindView(R.id.velravik_init_sd_rl)
    RelativeLayout formatSd;

    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;

    @BindView(R.id.toggle_cloud)
    Switch cloudSwitch;
    @BindView(R.id.reload_cloud)
    TextView tvCloudReload;

    CommonDialog confirmDialog;
    private String deviceId;
    /**
     * Set just before the switch is flipped in code after a failed request. The next change
     * callback is then skipped once instead of sending the opposite request.
     */
    private boolean ignoreSwitchChange = false;
    private HistoryPresenter presenter;
    private CloudSwitchController cloudSwitchController;
    CloudStatus cloudStatus;

    private ProgressDialog2 loadingDialog;

    /**
     * Entry point. The deviceId extra is read back in initData and passed to every presenter call
     * on this screen.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // initViews must run after ButterKnife.bind, because it hands the bound progress bar,
        // switch and reload text to the controller.
        initViews();
        initData();
    }

    private void initViews() {
        cloudSwitchController = new CloudSwitchController(progressCloud, cloudSwitch, tvCloudReload);
        msgTitle.setText(R.string.history);
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        presenter = new HistoryPresenter(this);
    }

    /**
     * Records are requested on every resume, not only on creation, so coming back to the screen
     * refreshes the cloud state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadRecords(deviceId);
    }
    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }


    @OnClick(R.id.remove_cloud_rl)
    void onClickRemoveCloud() {

        // On OK, the cleaning dialog is shown before the removal request so the result callbacks
        // have a dialog to dismiss. The confirmation closes for any button. The arguments other
        // than deviceId go to the presenter as written.
        confirmDialog = CommonDialog.create(this)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View itemView, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            showCleaningDialog();
                            presenter.removeVideo(12345, deviceId, 0L, 0L);
                        }
                        dialog.dismiss();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.remove_cloud_tip2);
        confirmDialog.show();
    }


    @OnClick(R.id.remove_sd_rl)
    void onClickRemoveSD() {
        // Same confirmation flow as cloud removal, but OK asks the presenter to format the
        // device's SD card.
        confirmDialog = CommonDialog.create(this)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View itemView, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            showCleaningDialog();
                            presenter.formatSd(deviceId, 1);
                        }
                        dialog.dismiss();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.remove_sd_tip2);
        confirmDialog.show();
    }




    /**
     * Opens the same confirmation, with the same title, and sends the same formatSd request as
     * onClickRemoveSD.
     */
    @OnClick(R.id.velravik_init_sd_rl)
    void onClickFormatSD(){//格式化sd卡
        confirmDialog = CommonDialog.create(this)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View itemView, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            showCleaningDialog();
                            presenter.formatSd(deviceId,1);
                        }
                        dialog.dismiss();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.remove_sd_tip2);
        confirmDialog.show();
    }


    @Override
    public void showRecords(CloudState2 state) {
        // The old listener is detached first. The setChecked calls below then only mirror the
        // loaded state and do not send a stop or resume request.
        cloudSwitch.setOnCheckedChangeListener(null);
        long expireTime = state.getCloudInfo().getExpireTime();
        long now = System.currentTimeMillis();
        int leftDays = (int) (expireTime - now) / 1000 / 24 / 3600;
        // The session id from this load is captured by the new listener, so later toggles use it
        // until the next load replaces the listener.
        final String sessionId = state.getCloudInfo().getId();
        cloudStatus = state.getView();
        //如果云状态是 已开通有效期 或者 将过期则可停用云
        boolean showStopbtn = cloudStatus == CloudStatus.OPENED_NORMAL || cloudStatus == CloudStatus.NEAR_EXPIRE;//已经开通云了
        // The stop and remove rows appear only in the two states above. In any other state the
        // switch is not touched and keeps its previous position.
        stopCloudRl.setVisibility(showStopbtn ? View.VISIBLE : View.GONE);
        removeCloudRl.setVisibility(showStopbtn ? View.VISIBLE : View.GONE);
        // The two branches exclude each other: a pause status of 2 shows the switch off, and any
        // other value shows it on. Both first put the controller into state 1.
        if (showStopbtn && state.getCloudInfo().getPauseStatus() == 2) {
            cloudSwitchController.showState(cloudSwitchController, 1);
            cloudSwitch.setChecked(false);
        }
        if (showStopbtn && state.getCloudInfo().getPauseStatus() != 2) {
            cloudSwitchController.showState(cloudSwitchController, 1);
            cloudSwitch.setChecked(true);
        }
        // A new listener is installed on every load. Turning the switch on calls resumeService and
        // turning it off calls stopService, each with the device and the captured session id.
        cloudSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreSwitchChange) {
                    ignoreSwitchChange = false;
                    return;
                }
                if (isChecked) {
                    presenter.resumeService(66, deviceId, sessionId);
                } else {
                    presenter.stopService(77, deviceId, sessionId);
                }
            }
        });
    }

    @Override
    public void showLoadFailed() {
        // On load failure the controller goes to state 2. Tapping the reload text runs reload,
        // which asks for the records again.
        cloudSwitchController.showState(cloudSwitchController, 2);
    }

    @Override
    public void onStopSuccess() {

    }

    @Override
    public void onStopFailed() {
        // Setting the flag before setChecked makes the listener skip exactly this change, so
        // reverting the switch does not call resumeService.
        ignoreSwitchChange = true;
        cloudSwitch.setChecked(!cloudSwitch.isChecked());
        ToastUtil.showToastResource(this, R.string.close_cloud_failed);
    }

    @Override
    public void onResumeSuccess() {

    }

    @Override
    public void onResumeFailed() {
        // Mirror of onStopFailed: the listener swallows the revert, so stopService is not called.
        ignoreSwitchChange = true;
        cloudSwitch.setChecked(!cloudSwitch.isChecked());
        ToastUtil.showToastResource(this, R.string.open_cloud_failed);
    }

    @Override
    public void onRemoveSuccess() {
        dismissCleaningDialog();
        ToastUtil.showToastResource(this, R.string.remove_cloud_success);
    }

    @Override
    public void onRemoveFailed() {
        dismissCleaningDialog();
        // Information-only dialog with its buttons hidden. Any button callback just closes it. It
        // replaces the confirmDialog reference.
        confirmDialog = CommonDialog.create(this)
                .setButtonsVisible(false)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View itemView, CommonDialog.ButtonType type) {
                        dialog.dismiss();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.remove_cloud_fail);
        confirmDialog.setOkText(R.string.know);
        confirmDialog.show();
    }


    @Override
    public void showFormatting() {

    }

    @Override
    public void hideFormatting() {

    }

    @Override
    public void showFormatSuccess() {
        dismissCleaningDialog();
        ToastUtil.showToastResource(this, R.string.remove_sd_success);
    }

    @Override
    public void showFormatProgress(int percent) {

    }

    @Override
    public void resetFormatState() {

    }

    @Override
    public void showError3(String error) {
        dismissCleaningDialog();
        // Shows the same failure dialog and text as onRemoveFailed, after closing the cleaning
        // dialog.
        confirmDialog = CommonDialog.create(this)
                .setButtonsVisible(false)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View itemView, CommonDialog.ButtonType type) {
                        dialog.dismiss();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.remove_cloud_fail);
        confirmDialog.setOkText(R.string.know);
        confirmDialog.show();
    }

    /**
     * Creates a new dialog on each call and keeps only the latest in loadingDialog, so only that
     * one can be dismissed later.
     */
    public void showCleaningDialog() {
        loadingDialog = ProgressDialog2.create(HistoryActivity.this);
        loadingDialog.setMessage(getResources().getString(R.string.cleaning_record));
        loadingDialog.show();
    }

    public void dismissCleaningDialog() {
        // Does nothing if no dialog was ever created or it is already closed, so every result
        // callback can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.reload_cloud)
    public void reload() {
        // Puts the controller into state 0, then requests the records again. The outcome comes
        // back through showRecords or showLoadFailed.
        cloudSwitchController.showState(cloudSwitchController, 0);
        presenter.loadRecords(deviceId);
    }
}
