/*
 * Runs the settings screen for one camera, found by the "device_id" launch extra in DeviceCache,
 * and acts as the view for several presenters and controllers that load and change device state.
 * onCreate binds the views, then loadDeviceState hides rows by user role and sharing, then
 * initPresenters builds the presenters. onResume asks every presenter for fresh state, and their
 * callbacks come back to the show/on methods here. Each toggle follows one pattern: detach the
 * listener, set the switch from the loaded value, then reattach a listener that sends changes. A
 * per-switch "updating" flag lets a failure handler flip the switch back without sending a new
 * request.
 */
package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.garviza.video.plugin.c314.setting.ai.SettingAIActivity;
import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.garviza.video.plugin.c314.setting.devicestatus.CameraPresenter;
import com.garviza.video.plugin.c314.setting.devicestatus.DeviceStatusCallback;
import com.garviza.video.plugin.c314.setting.devicestatus.DeviceStatusPresenter;
import com.garviza.video.plugin.c314.setting.dialog.CloudSwitchController;
import com.garviza.video.plugin.c314.setting.dialog.LedHelpDialog;
import com.garviza.video.plugin.c314.setting.dialog.PermissionDialog;
import com.garviza.video.plugin.c314.setting.face_manage.FaceManangeActivity;
import com.garviza.video.plugin.c314.setting.gesture.GestureCallContract;
import com.garviza.video.plugin.c314.setting.gesture.GestureCallPresenter;
import com.garviza.video.plugin.c314.setting.gesture.GestureCallView;
import com.garviza.video.plugin.c314.setting.history.HistoryActivity;
import com.garviza.video.plugin.c314.setting.history.HistoryPresenter;
import com.garviza.video.plugin.c314.setting.history.HistoryView;
import com.garviza.video.plugin.c314.setting.net.NetInfoActivity;
import com.garviza.video.plugin.c314.setting.safeguard.SafeGuardPlanActivity;
import com.garviza.video.plugin.c314.setting.sd_manage.SdManageActivity;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.garviza.video.plugin.message.widget.ProgressDialog2;
import com.garviza.video.plugin.psp.GestureGuideDialog;
import com.garviza.video.plugin.psp.SetPspDialog;
import com.garviza.video.plugin.c314.widget.PermissionSettingDialog;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.settings.AboutUsActivity;
import com.zendanor.video.settings.DeviceNameActivity;
import com.zendanor.video.settings.DevicePositionActivity;
import com.zendanor.video.settings.PrivacyActivity;
import com.zendanor.video.settings.TermServiceActivity;
import com.zendanor.video.settings.cloud.SettingsView;
import com.zendanor.video.settings.configure.IRNightActivity;
import com.zendanor.video.settings.configure.control.IrControllerImpl;
import com.zendanor.video.settings.configure.control.LedController;
import com.zendanor.video.settings.configure.control.LedControllerImpl;
import com.zendanor.video.settings.configure.control.MotionTrackControllerImpl;
import com.zendanor.video.settings.configure.irmode.IrNightMode;
import com.zendanor.video.settings.configure.init.InitDeviceActivity;
import com.zendanor.video.settings.configure.view.IrView;
import com.zendanor.video.settings.configure.view.LedView;
import com.zendanor.video.settings.configure.view.MotionTrackView;
import com.zendanor.video.settings.presenter.DeviceSettingsPresenter;
import com.zendanor.video.settings.face.FaceSettingView;
import com.zendanor.video.settings.face.presenter.FacePresenterImpl;
import com.zendanor.video.settings.frame.presenter.FlipPresenterImpl;
import com.zendanor.video.settings.frame.view.FlipView;
import com.zendanor.video.settings.product.SettingProductActivity;
import com.zendanor.video.settings.security.SettingSecurityActivity;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import java.io.File;
import java.util.List;

/**
 * One activity serves as the callback target for the device-status, gesture, history, face, IR,
 * LED, motion-track, settings and flip contracts, so many interface methods that a presenter may
 * call are left empty here.
 */
public class SettingActivity extends BaseActivity
        implements
        DeviceStatusCallback,
        GestureCallView,
        HistoryView,
        FaceSettingView,
        IrView,
        LedView,
        MotionTrackView,
        SettingsView,
        FlipView {

    /**
     * Holds whichever CommonDialog was opened last; the deny-service, remove-cloud and
     * remove-failed flows each overwrite it.
     */
    CommonDialog dialog;
    @BindView(R.id.toggle_auto_play)
    Switch autoSwitch;
    @BindView(R.id.dev_net_info_rl)
    RelativeLayout devNetRl;
    // 历史视频
    HistoryPresenter historyPresenter;
    @BindView(R.id.toggle_cloud)
    Switch cloudSwitch;
    @BindView(R.id.cloud_rl)
    RelativeLayout cloudServiceRl;
    @BindView(R.id.remove_cloud_rl)
    RelativeLayout removeCloudRl;
    @BindView(R.id.stop_cloud_rl)
    RelativeLayout stopCloudRl;
    @BindView(R.id.auto_permission_rl)
    RelativeLayout permissionSettingRl;
    @BindView(R.id.notify_manange_rl)
    RelativeLayout notifyManangeRl;
    @BindView(R.id.face_recogized_rl)
    RelativeLayout faceRecogizedRl;
    @BindView(R.id.toggle_face_recognize)
    Switch faceRecognizeToggle;
    @BindView(R.id.face_manage_rl)
    RelativeLayout faceManangeRl;
    @BindView(R.id.local_file_rl)
    RelativeLayout localFileRl;
    @BindView(R.id.name_rl)
    RelativeLayout deviceNameRl;
    @BindView(R.id.position_rl)
    RelativeLayout devicePositionRl;
    @BindView(R.id.dev_info_rl)
    RelativeLayout deviceInfoRl;
    @BindView(R.id.security_rl)
    RelativeLayout securitySettingRl;
    @BindView(R.id.dev_init_rl)
    RelativeLayout deviceInitRl;
    @BindView(R.id.setting_ai_rl)
    RelativeLayout aiRl;
    @BindView(R.id.cancel_bind_rl)
    RelativeLayout cancelBindRl;
    @BindView(R.id.remote_manange_rl)
    RelativeLayout remoteManangeRl;
    @BindView(R.id.timing_cruise_rl)
    RelativeLayout timingCruiseRl;
    @BindView(R.id.sd_plan_manage_rl)
    RelativeLayout sdPlanManangeRl;
    @BindView(R.id.txt_cruise_desc)
    TextView txtCruiseDesc;
    @BindView(R.id.velravik_setting_led_stb)
    Switch ledbtn;
    @BindView(R.id.velravik_setting_led_rl)
    RelativeLayout ledRl;
    @BindView(R.id.dev_remote_rl)
    RelativeLayout irRemoteRl;
    @BindView(R.id.velravik_setting_motion_track_stb)
    Switch motionTrackStb;
    @BindView(R.id.velravik_setting_motion_track_rl)
    RelativeLayout motionTrackRl;
    @BindView(R.id.velravik_setting_gesture_stb)
    Switch gesturebtn;
    @BindView(R.id.velravik_setting_gesture_rl)
    RelativeLayout gestureRl;
    @BindView(R.id.privacy_rl)
    RelativeLayout privacyRl;
    @BindView(R.id.about_rl)
    RelativeLayout AboutRl;
    @BindView(R.id.term_service_rl)
    RelativeLayout termServiceRl;
    @BindView(R.id.tv_name_value)
    TextView deviceName;
    @BindView(R.id.tv_position_value)
    TextView devicePosition;
    @BindView(R.id.flip_rl)
    RelativeLayout flipRl;
    @BindView(R.id.toggle_flip)
    Switch flipToggle;
    @BindView(R.id.deny_term_service_rl)
    RelativeLayout denyServiceRl;
    @BindView(R.id.ir_night_rl)
    RelativeLayout IRnightRl;
    @BindView(R.id.setting_my_rl)
    LinearLayout myRl;
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @BindView(R.id.tv_ir_value)
    TextView tvIRvalue;
    @BindView(R.id.toggle_device_carema)
    Switch deviceCaremaToggle;
    @BindView(R.id.toggle_device_alarm)
    Switch alarmNotifyToggle;
    @BindView(R.id.toggle_pano_picture)
    Switch panoPictureToggle;
    @BindView(R.id.voice_help_rl)
    RelativeLayout voiceHelp;
    /**
     * 云存储当前状态
     */
    CloudStatus cloudState;
    /**
     * 摄像机翻转
     */
    private FlipType flipType;
    /**
     * Each controller wraps one setting's progress bar, switch and reload text and is built in
     * initPresenters; showState is always passed the same controller as its first argument, with 0
     * passed when a reload starts, 1 when a value has loaded, and 2 when there is no device or a
     * read fails.
     */
    CloudSwitchController cloudToggle ;
    CloudSwitchController cameraToggle ;
    CloudSwitchController ledToggle ;
    CloudSwitchController flipToggleHelper ;
    CloudSwitchController gestureToggle ;
    public static final String DEVICE_ID = "DEVICE_ID";
    private String deviceId;
    private Device device;
    @BindView(R.id.tv_cloud_value)
    TextView tvCloud;
    @BindView(R.id.led_guide_help)
    ImageView ledHelp;
    @BindView(R.id.progress_cloud)
    ProgressBar progressCloud ;
    @BindView(R.id.progress_dev_carema)
    ProgressBar deviceProgressBar ;
    @BindView(R.id.progress_dev_led)
    ProgressBar progressLED ;
    @BindView(R.id.progress_flip)
    ProgressBar flipProgressBar ;
    @BindView(R.id.reload_cloud)
    TextView tvCloudReload ;
    @BindView(R.id.dev_carema_reload)
    TextView deviceTxtReload ;
    @BindView(R.id.dev_carema_led)
    TextView txtLedReload ;
    @BindView(R.id.dev_flip_reload)
    TextView flipReload ;
    @BindView(R.id.progress_dev_gesture)
    ProgressBar progressGesture ;
    @BindView(R.id.dev_carema_gesture)
    TextView txtGestureReload ;
    /**
     * Dialog shown while cloud records are being removed; showCleaningDialog replaces it and
     * hideCleaningDialog dismisses only the current one.
     */
    private ProgressDialog2 loadingDialog;

    /**
     * Launch with startActivityForResult under request code 1066 so the caller gets the RESULT_OK
     * that onClickIrRemote sets; the id goes under the "device_id" key that loadDeviceState reads.
     */
    public static void startSettings(Activity context, String deviceId) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivityForResult(intent, 1066);
    }

    /**
     * Order matters: ButterKnife.bind must run before loadDeviceState touches any bound view, and
     * initPresenters must run before onResume uses the controllers and presenters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_c314);
        ButterKnife.bind(this);
        loadDeviceState();
        initPresenters();
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(SettingActivity.this, "com.garviza.video.plugin");
    }


    /**
     * Runs after each return from a sub-screen, so names, position and every remote setting are
     * fetched again rather than cached from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no cached device, all five toggles are put in state 2 and no presenter is called,
        // because the later calls would pass a null device or an id with no device.
        if (null == device) {
            cameraToggle.showState(cameraToggle, 2) ;
            ledToggle.showState(ledToggle, 2) ;
            cloudToggle.showState(cloudToggle, 2) ;
            flipToggleHelper.showState(flipToggleHelper, 2) ;
            gestureToggle.showState(gestureToggle, 2) ;
            return;
        }
        // Each of these requests answers asynchronously through the matching show/on callback
        // further down; the device name and position come from the application object, not from
        // the device.
        ledPresenter.getLedStatus(deviceId);
        settingsPresenter.loadAlarmState(deviceId, 1);
        cameraPresenter.loadDeviceStatus(deviceId);
        deviceName.setText(VelravikApplication.getInstance().getDeviceName());
        devicePosition.setText(VelravikApplication.getInstance().getDeviceRoomName());
        irPresenter.getIrMode(deviceId);
        flipPresenter.loadFlip(device);
        historyPresenter.loadRecords(deviceId);
        gesturePresenter.fetchGestureMode(deviceId);
        motionTrackPresenter.getMotionTrackStatus(deviceId);
        faceRecognizePresenter.loadFaceFuncStatus(deviceId);
    }

    /**
     * Passing true starts voice control; both outcomes are ignored here, unlike the probe in
     * loadDeviceState, which passes false and hides this row on failure.
     */
    @OnClick({R.id.voice_help_rl})  //进入华为语音
    void onClickVoice() {
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).voiceConrol(new ICallback() {
            @Override
            public void onSuccess(int arg, String arg1, String arg2) {

            }

            @Override
            public void onFailure(int arg, String arg1, String arg2) {

            }
        }, true);
    }
    @OnClick({R.id.dev_net_info_rl})
    void onClickNetInfo(){
        NetInfoActivity.launch(this, deviceId);
    }
    /**
     * Opens a product store page through SmarthomeManager2; only failure gives visible feedback.
     */
    @OnClick(R.id.camera_decorate_rl)
    void onClickCameraDecorate(){
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).openVmall("https://m.vmall.com/product/10086401941487.html", new ICallback() {
            @Override
            public void onSuccess(int arg, String arg1, String arg2) {
                LogUtil.e("SmarthomeManager2", "openVmall :  s: " + arg1 + " s1 : " + arg2);
            }

            @Override
            public void onFailure(int arg, String arg1, String arg2) {
                LogUtil.e("SmarthomeManager2", "openVmall onFailure : i : " + arg + " s: " + arg1 + " s1 : " + arg2);
                // The failure callback is not assumed to run on the UI thread, so the retry toast
                // is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastResource(SettingActivity.this, R.string.please_retry);
                    }
                });
            }
        });
    }

    /**
     * 云台翻转
     */
    @OnClick(R.id.dev_flip_reload)
    void reloadFlip() {
        // Reload handlers do nothing without a cached device; otherwise they request the value
        // again and put the controller back in state 0 until the callback sets state 1 or 2.
        if (null != device) {
            flipPresenter.loadFlip(device);
            flipToggleHelper.showState(flipToggleHelper, 0) ;
        }
    }

    /**
     * 云台摄像头工作状态, 即device_status
     */
    @OnClick(R.id.dev_carema_reload)
    public void reLoad() {
        // Reloads the camera working state; the answer arrives in onStatusLoaded or
        // onRequestFailed.
        if (null != device) {
            cameraPresenter.loadDeviceStatus(deviceId);
            cameraToggle.showState(cameraToggle, 0) ;
        }
    }

    /**
     * 云存储
     */
    @OnClick(R.id.reload_cloud)
    public void reloadCloud() {
        // Cloud details arrive through showRecords, which also rebuilds the cloud switch listener.
        if (null != device) {
            cloudToggle.showState(cloudToggle, 0);
            historyPresenter.loadRecords(deviceId);//获取及加载云存储的详情
        }
    }

    /**
     * 指示灯的刷新
     */
    @OnClick(R.id.dev_carema_led)
    public void reLoadLed() {
        // The answer comes back in showLedStatus or, for a read failure, in showLedError with a
        // "get=" message.
        if (null != device) {
            ledPresenter.getLedStatus(deviceId);
            ledToggle.showState(ledToggle, 0) ;
        }
    }

    /**
     * 手势.
     */
    @OnClick(R.id.dev_carema_gesture)
    void onClickGestureReload() {
        // The answer comes back in onGestureModeLoaded or showGestureError.
        if (null != device) {
            gesturePresenter.fetchGestureMode(deviceId);
            gestureToggle.showState(gestureToggle, 0);
        }
    }

    /**
     * Reads the device id and cached device, then sets which rows show before any remote state is
     * known.
     */
    private void loadDeviceState() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(this.deviceId);
        msgTitle.setText(R.string.set);

        // The cancel-bind row is hidden for the "family" role and shown for any other non-empty
        // role; an empty role leaves the layout default.
        if (!TextUtils.isEmpty(VelravikApplication.getInstance().getUserRole())) {
            cancelBindRl.setVisibility(VelravikApplication.getInstance().getUserRole().equals("family") ? View.GONE : View.VISIBLE);
        }
        // A shared device hides every row for cruise, AI, IR night, flip, cloud, init, unbind,
        // deny-service and gesture; updateCruiseVisibility later keeps cruise and gesture hidden
        // for it too.
        if (DeviceHelper.isShareDevice(device)) {
            timingCruiseRl.setVisibility(View.GONE);
            aiRl.setVisibility(View.GONE);
            IRnightRl.setVisibility(View.GONE);
            flipRl.setVisibility(View.GONE);
            cloudServiceRl.setVisibility(View.GONE);
            stopCloudRl.setVisibility(View.GONE);
            removeCloudRl.setVisibility(View.GONE);
            deviceInitRl.setVisibility(View.GONE);
            cancelBindRl.setVisibility(View.GONE);
            denyServiceRl.setVisibility(View.GONE);
            gestureRl.setVisibility(View.GONE);
        }


        // Calling voiceConrol with false acts as a probe: success changes nothing, failure hides
        // the voice-help row.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).voiceConrol(new ICallback() {
            @Override
            public void onSuccess(int arg, String arg1, String arg2) {


            }

            @Override
            public void onFailure(int arg, String arg1, String arg2) {
                SettingActivity.this.voiceHelp.setVisibility(View.GONE);
            }
        }, false);

        // Auto-play is kept per device under "AUTO_PLAY" plus the device id as 0 or 1, and a
        // missing value reads as 0, so the switch starts off.
        autoSwitch.setChecked(PreferenceStore.getInstance(getApplication()).getIntCached("AUTO_PLAY" + deviceId, 0).intValue() == 0 ? false : true);

        // The listener is attached only after the initial setChecked, so loading the saved value
        // does not write it back.
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                PreferenceStore.getInstance(getApplication()).putIntCached("AUTO_PLAY" + deviceId, isChecked ? 1 : 0);
            }
        });
    }


    /**
     * 红外夜视模式
     */
    private IrNightMode irNightMode;

    /**
     * When the mode has not loaded yet, IrNightMode.EMPTY's value is passed, so the next screen
     * always gets a number.
     */
    @OnClick(R.id.ir_night_rl)
    void onClickIRnight() {
        if (irNightMode != null) {
            IRNightActivity.start(this, deviceId, irNightMode.intVal());
        } else {
            IRNightActivity.start(this, deviceId, IrNightMode.EMPTY.intVal());
        }
    }


    /**
     * Only OK asks the settings presenter to clear device data; both buttons dismiss the dialog.
     */
    @OnClick(R.id.deny_term_service_rl)
    void onClickDenyService() {
        dialog = CommonDialog.create(this)
                .setTitleTextRes(R.string.deny_term_of_service_tip)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType buttonType) {
                        if (buttonType == CommonDialog.ButtonType.OK) {
                            settingsPresenter.clearDeviceData(deviceId);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * On OK, the cleaning dialog is shown before removeVideo is called, so it is already visible
     * when onRemoveSuccess or onRemoveFailed closes it; the dialog is dismissed whatever button
     * was pressed.
     */
    @OnClick(R.id.remove_cloud_rl)
    void onClickRemoveCloud() {
        dialog = CommonDialog.create(this).setListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType buttonType) {
                if (buttonType == CommonDialog.ButtonType.OK) {
                    SettingActivity.this.showCleaningDialog();
                    //视频
                    historyPresenter.removeVideo(12345, deviceId, 0L, 0L);
                }
                dialog.dismiss();
            }
        });
        dialog.setTitleTextRes(R.string.remove_cloud_tip2);
        dialog.show();
    }

    /**
     * This removes the signed-in user's whole app directory.
     */
    private void deleteAppDir() {
        // The directory is derived from the signed-in account, so it is deleted as a whole when a
        // device is removed or terms are refused.
        String filePath = HaiqueStorageUtil.getAppDir(VelravikApplication.getInstance().getUserAccount());
        deleteDirectory(filePath);
    }

    @OnClick(R.id.led_guide_help)
    public void showLedHelp() {

        final LedHelpDialog helpDialog = new LedHelpDialog(this);
        helpDialog.setListener(new LedHelpDialog.LedHelpListener() {
            @Override
            public void onOk() {

                helpDialog.dismiss();
            }
        });

        helpDialog.show();
    }
    @OnClick(R.id.velravik_setting_gesture_rl)
    void showGestureHelp() {
        GestureGuideDialog dialog = GestureGuideDialog.create(this);
        dialog.setButtonsVisible(false);
        dialog.setOkText(R.string.know);
        dialog.setResultListener(new GestureGuideDialog.ResultListener() {
            @Override
            public void onResult(GestureGuideDialog dialog, View v, SetPspDialog.SetButton b) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 删除文件夹
     *
     * @param filePath 要删除的文件夹的所在位置
     */
    public static void deleteDirectory(String filePath) {
        // The path is wrapped in a File and handed to the recursive overload, which silently
        // returns if nothing is there.
        deleteDirectory(new File(filePath));
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     */
    public static void deleteDirectory(File dir) {
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        //删除文件夹下的所有文件(包括子目录)
        File[] files = dir.listFiles();

        // Depth-first: plain files are deleted, subdirectories recurse, and the directory itself
        // is deleted last, once it should be empty; results of delete are not checked, so anything
        // left behind keeps its parent in place with no error raised.
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {
                file.delete();
            } //删除子目录
            else if (file.isDirectory()) {
                deleteDirectory(file);
            }
        }

        //删除当前空目录
        dir.delete();
    }

    @OnClick(R.id.tv_titlebar_back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.name_rl)
    void onClickName() {
        // Shared devices cannot be renamed or moved, so the name and position rows do nothing for
        // them.
        if (DeviceHelper.isShareDevice(device)) {
            return;
        }
        DeviceNameActivity.start(this, VelravikApplication.getInstance().getDeviceSn());
    }

    @OnClick(R.id.position_rl)
    void onClickPosition() {
        if (DeviceHelper.isShareDevice(device)) {
            return;
        }
        DevicePositionActivity.start(this);
    }

    @OnClick(R.id.dev_info_rl)
    void onClickDevInfo() {
        SettingProductActivity.start(this, deviceId);
    }

    @OnClick(R.id.dev_guide_rl)
    void onClickGuide() {
        UserGuideActivity.start(this, deviceId);
    }

    @OnClick(R.id.security_rl)
    void onClickSecurity() {
        SettingSecurityActivity.start(this, deviceId);
    }

    @OnClick(R.id.setting_ai_rl)
    void onClickAI() {
        SettingAIActivity.start(this, deviceId);
    }

    @OnClick(R.id.auto_permission_rl)
    void onClickPermission() {
        // Despite the method it calls, this only opens the permission prompt that can jump to the
        // system auto-start settings.
        onCruiseConfSaved();
    }

    @OnClick(R.id.sd_plan_manage_rl)
    void onClickSD() {
        SdManageActivity.start(this, deviceId);
    }

    @OnClick(R.id.dev_init_rl)
    void onClickInit() {
        InitDeviceActivity.start(this, deviceId);
    }

    @OnClick(R.id.face_manage_rl)
    void onClickFace() {
        FaceManangeActivity.start(this, deviceId);
    }

    @OnClick(R.id.dev_remote_rl)
    void onClickIrRemote() {
        // Returning RESULT_OK to the activity that called startSettings and closing lets that
        // caller react to the remote row.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.timing_cruise_rl)
    void onClickCruise() {
        TimingCruiseActivity.start(this, deviceId);
    }

    @OnClick(R.id.remote_manange_rl)
    void onClickRemote() {

    }

    @OnClick(R.id.notify_manange_rl)
    void onClickNotify() {
        SafeGuardPlanActivity.start(this, deviceId, 1);
    }

    @OnClick(R.id.cloud_rl)
    public void onClickCloud() {
        if (device != null) {
            // Uses only the first entry of the device's product types to pick the cloud service
            // type, so the device must report at least one.
            OrderDetailWebViewActivity.startForDeviceOrder(
                    this,
                    deviceId,
                    DeviceHelper.getServiceType(device.getProductTypes().get(0)),  // 云存储类型
                    device.getAlias(), // 设备名
                    ProductTypeMapper.toProductTypes(device.getDeviceType()),
                    false,
                    0
            );
        }

    }

    // 历史视频
    @OnClick(R.id.history_rl)
    void onClickHistory() {
        HistoryActivity.start(this, deviceId);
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

    @OnClick(R.id.cancel_bind_rl)
    void onClickDelete() {
        // The destructive OK shows the global loading dialog before calling deleteDevice; the
        // outcome comes back through showEmpty, showError or showMessage.
        final PermissionSettingDialog dialog = new PermissionSettingDialog(this);
        dialog.setTitle(getResources().getString(R.string.delete_device));
        dialog.setMessage(getResources().getString(R.string.unbind_carema_dialog_desc));
        dialog.setOkButton(getResources().getString(R.string.delete), getResources().getColor(R.color.unbind_carema_red));
        dialog.setListener(new PermissionSettingDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                SettingActivity.this.showLoading();
                settingsPresenter.deleteDevice(deviceId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 唤醒权限弹窗
     */
    public void onCruiseConfSaved() {
        // Cancel dismisses the dialog; OK leaves it open and sends the user to the phone's
        // auto-start permission page.
        PermissionDialog confirmDialog = new PermissionDialog(this);
        confirmDialog.setListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onOk() {
                //跳转到设置页
                MobileInfoUtils.jumpStartAutoPermission(SettingActivity.this);
            }
        });
        confirmDialog.show();
    }

    /**
     * Counts taps on the version row for this activity instance only; it restarts at 0 whenever
     * the activity is recreated.
     */
    private int versionClickCount = 0;

    @OnClick(R.id.app_version_rl)
    void onClickVersion() {
        // Once debug_mode is stored as non-zero, taps are ignored, so the toast appears only once.
        if (getPrefInt("debug_mode") != 0) {
            return;
        }

        versionClickCount++;

        // Taps 1 to 9 return here; the tenth tap falls through, stores debug_mode = 1 and shows
        // the debug toast.
        if (versionClickCount < 10) {
            return;
        }

        putPrefInt("debug_mode", 1);
        ToastUtil.showToastResource(this, R.string.debug);
    }

    public void putPrefInt(String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE; the "Velravik" file is shared with whatever else reads
        // these preference keys.
        SharedPreferences.Editor editor = getSharedPreferences("Velravik", 0).edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // toast shows.
        editor.commit();
    }

    public int getPrefInt(String key) {
        SharedPreferences shared = getSharedPreferences("Velravik", 0);
        return shared.getInt(key, 0);
    }


    @Override
    public void showError2(String msg) {

    }

    @Override
    public void showUserFaces(List<UserFaceInfo> userFaceInfos) {

    }

    @Override
    public void onUserFaceDeleted(int ret_code) {

    }

    @Override
    public void onUserFaceInfoUpdated(String trackId) {

    }

    @Override
    public void showFuncStatusChange(String s) {
        // Any reply other than "open" or "close" (case ignored) counts as a failed change: the
        // switch is flipped back with the flag set, so no new request goes out, and replies
        // containing "3001" get the network-timeout toast.
        if (!"open".equalsIgnoreCase(s) &&
                !"close".equalsIgnoreCase(s)) {
            faceRecognizeUpdating = true;
            faceRecognizeToggle.setChecked(!faceRecognizeToggle.isChecked());
            if (s.contains("3001")) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.set_status_failed));
            }
        }
    }

    @Override
    public void showFaceFuncStatus(int status) {
        // The listener is removed while the loaded value is applied; any status above 0 means
        // enabled.
        faceRecognizeToggle.setOnCheckedChangeListener(null);
        faceRecognizeToggle.setChecked(status > 0 ? true : false);
        faceRecognizeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A flip made by showFuncStatusChange sets the flag; this consumes it once and
                // skips sending, so the reverted value is not pushed to the device.
                if (faceRecognizeUpdating) {
                    faceRecognizeUpdating = false;
                    return;
                }
                if (isChecked) {
                    faceRecognizePresenter.setFaceFuncStatus(deviceId, 1);
                } else {
                    faceRecognizePresenter.setFaceFuncStatus(deviceId, 0);
                }
            }
        });
    }

    @Override
    public void onUserFaceAdded(String trackId) {

    }

    @Override
    public void onUserFaceImagesDeleted(List<String> idList) {

    }

    @Override
    public void showLoading() {
        // LoadingDialog keeps a current instance globally, which hideLoading looks up; touching
        // outside does not dismiss it.
        LoadingDialog.showLoading(this).show();
        LoadingDialog.getCurrent().setCanceledOnTouchOutside(false);
    }

    @Override
    public void hideLoading() {
        // Safe to call when no loading dialog is up, because getCurrent may return null and that
        // case is skipped.
        LoadingDialog loading = LoadingDialog.getCurrent();
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void showSwitchState(Boolean state) {

    }

    @Override
    public void setSwitchState(boolean state) {

    }

    @Override
    public void showEmpty() {
        // Treated as the device-deleted outcome: on the UI thread it hides loading, removes the
        // user's app directory, toasts success and finishes every activity in ActivityStack.
        LogUtil.e("DELETE", "DELETE plugin onDeviceDeleted : ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                deleteAppDir();
                // The application context is used because every activity, this one included, is
                // being finished right after.
                ToastUtil.showToastResource(getApplicationContext(), R.string.delete_dev_success);
                ActivityStack.finishAll();
            }
        });
    }

    @Override
    public void showError(String message) {
        // A failed delete keeps the user on this screen and shows the failure text followed by the
        // presenter's message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_dev_fail) + " " + message);
            }
        });
    }

    @Override
    public void showRecords(CloudState2 state) {
        // Days left come from expiry minus now in milliseconds divided by 86,400,000, truncated
        // toward zero: an expiry 2.5 days away shows "2", and 0.9 days shows "0".
        String restDays = "" + (int) ((state.getCloudInfo().getExpireTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
        cloudState = state.getView();

        LogUtil.e("HistoryPresenter", " onHandleCloudInfo cloudDetailState: " + cloudState);
        // Only the four listed states change the label; any other CloudStatus leaves the text from
        // before.
        switch (cloudState) {
            case NOT_OPEN:
                tvCloud.setText(R.string.not_open);
                break;
            case HAS_EXPIRED:
                tvCloud.setText(R.string.has_expired);
                break;
            case NEAR_EXPIRE:
                tvCloud.setText(getString(R.string.remain) + restDays + getString(R.string.days) + getString(R.string.expire));
                break;
            case OPENED_NORMAL:
                tvCloud.setText(R.string.opened_cloud);
                break;
        }

        // The listener is detached so the setChecked calls below do not send resume or stop
        // requests.
        cloudSwitch.setOnCheckedChangeListener(null);
        final String cloudId = state.getCloudInfo().getId();


        // Only an open or near-expiry plan can be paused, so only those show the stop row and
        // drive the switch.
        boolean isStatusActive = cloudState == CloudStatus.OPENED_NORMAL || cloudState == CloudStatus.NEAR_EXPIRE;
        //已过期的天数
        int daysOverThreshold = (int) ((System.currentTimeMillis() - state.getCloudInfo().getExpireTime()) / (1000 * 60 * 60 * 24));
        // Because && binds tighter than ||, an expired plan counts only while fewer than 7 whole
        // days have passed: expired 3 days ago gives 3 and can be cleaned, 7 days ago gives 7 and
        // cannot; open and near-expiry plans can always be cleaned.
        boolean isCanClean = cloudState == CloudStatus.OPENED_NORMAL
                || cloudState == CloudStatus.NEAR_EXPIRE
                || cloudState == CloudStatus.HAS_EXPIRED
                && daysOverThreshold < 7;


        // Stop and remove rows stay hidden for shared devices whatever the cloud state.
        stopCloudRl.setVisibility(
                isStatusActive && !DeviceHelper.isShareDevice(device)
                        ? View.VISIBLE : View.GONE);
        removeCloudRl.setVisibility(
                isCanClean && !DeviceHelper.isShareDevice(device)
                        ? View.VISIBLE : View.GONE);

        // Pause status 2 shows the switch as off; any other pause status on an active plan shows
        // it as on, while an inactive plan leaves the switch and controller state as they were.
        if (isStatusActive && state.getCloudInfo().getPauseStatus() == 2) {
            cloudToggle.showState(cloudToggle, 1) ;
            cloudSwitch.setChecked(false);

        }
        if (isStatusActive && state.getCloudInfo().getPauseStatus() != 2) {
            cloudToggle.showState(cloudToggle, 1) ;
            cloudSwitch.setChecked(true);
        }

        // The cloud id is captured when the records load, so a toggle acts on that plan until
        // showRecords runs again.
        cloudSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Set by onStopFailed and onResumeFailed before they flip the switch back; cleared
                // here so that flip sends nothing.
                if (cloudUpdating) {
                    cloudUpdating = false;
                    return;
                }
                if (isChecked) {
                    //恢复云存储
                    historyPresenter.resumeService(66, deviceId, cloudId);
                } else {
                    //停止云存储
                    historyPresenter.stopService(77, deviceId, cloudId);
                }
            }
        });
    }


    @Override
    public void showFormatting() {
        // Puts the cloud controller in state 2, the same state used when no device is cached.
        cloudToggle.showState(cloudToggle, 2);
    }

    // onStop  onResume ,onRemove
    @Override
    public void onStopSuccess() {

    }

    @Override
    public void onStopFailed() {
        // The switch is flipped back to what the server still holds, with the flag set so the
        // listener does not send a resume.
        cloudUpdating = true;
        cloudSwitch.setChecked(!cloudSwitch.isChecked());
        ToastUtil.showToastResource(this, R.string.close_cloud_failed);
    }

    @Override
    public void onResumeSuccess() {

    }

    @Override
    public void onResumeFailed() {
        // Mirrors onStopFailed: reverting after a failed resume must not trigger a stop request.
        cloudUpdating = true;
        cloudSwitch.setChecked(!cloudSwitch.isChecked());
        ToastUtil.showToastResource(this, R.string.open_cloud_failed);
    }


    //联系服务器删除云存储成功
    @Override
    public void onRemoveSuccess() {
        // The handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the cleaning dialog stays up another 6000 ms
        // before the success toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingActivity.this.hideCleaningDialog();
                ToastUtil.showToastResource(SettingActivity.this, R.string.remove_cloud_success);
            }
        }, 6000L);
    }


    //联系服务器删除云存储失败
    @Override
    public void onRemoveFailed() {
        // On failure the cleaning dialog closes at once and a one-button dialog explains it.
        hideCleaningDialog();
        dialog = CommonDialog.create(this)
                .setButtonsVisible(false)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType buttonType) {
                        dialog.dismiss();
                    }
                });
        dialog.setTitleTextRes(R.string.remove_cloud_fail);
        dialog.setOkText(R.string.know);
        dialog.show();
    }


    public void showCleaningDialog() {
        // Each call builds a new dialog and overwrites the field, so two calls in a row leave the
        // first dialog without a reference.
        loadingDialog = ProgressDialog2.create(this);
        loadingDialog.setMessage(getResources().getString(R.string.cleaning_record));
        loadingDialog.show();
    }


    public void hideCleaningDialog() {
        // Checks isShowing too, so calling it twice or before any cleaning started does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void resetFormatState() {

    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void showFormatSuccess() {

    }

    @Override
    public void showFormatProgress(int progress) {

    }

    @Override
    public void hideFormatting() {

    }

    @Override
    public void showError3(String msg) {

    }

    @Override
    public void showMessage(String message) {
        // Shows the delete-failed text with the message, then still finishes every activity in
        // ActivityStack.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_dev_fail) + " " + message);
                ActivityStack.finishAll();
            }
        });
    }

    @Override
    public void showRetry() {
        // Resets the app-wide terms-accepted flag to 0, deletes the user's app directory and
        // finishes all activities, so the terms are asked again on the next start.
        PreferenceStore.getInstance(this).setIntForApp("AGREE_TERM_SERVICE", 0);
        deleteAppDir();
        ActivityStack.finishAll();
    }

    @Override
    public void showNetworkError() {
        ToastUtil.showToastResource(this, R.string.timeout);
    }

    @Override
    public void onStatusLoaded(int status) {
        // Status 0 shows the camera switch as on; any other value shows it off.
        deviceCaremaToggle.setOnCheckedChangeListener(null);
        deviceCaremaToggle.setChecked(status == 0);
        updateCruiseVisibility(status);
        cameraToggle.showState(cameraToggle, 1) ;
        deviceCaremaToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Consumes the flag set by onRequestFailed or showIrError so that a revert sends
                // nothing.
                if (cameraUpdating) {
                    cameraUpdating = false;
                    return;
                }
                // The mapping is inverted against the switch: checked sends 0 and unchecked sends
                // 1, matching how status 0 loads as checked.
                if (isChecked) {
                    cameraPresenter.setDeviceStatus(deviceId, 0);
                } else {
                    cameraPresenter.setDeviceStatus(deviceId, 1);
                }
            }
        });
    }

    @Override
    public void onStatusUpdated(int status) {
        // After a successful change only row visibility follows the new status; the switch already
        // shows what the user chose.
        updateCruiseVisibility(status);
    }

    @Override
    public void onRequestFailed(String msg) {
        // Messages containing "get=" mark a read failure and put the controller in state 2;
        // anything else is a failed write, so the switch is reverted and a toast picks timeout
        // text when "3001" appears.
        if (msg.contains("get=")) {
            cameraToggle.showState(cameraToggle, 2);
        } else {
            cameraUpdating = true;
            deviceCaremaToggle.setChecked(!deviceCaremaToggle.isChecked());
            if (msg.contains("3001")) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.set_status_failed));
            }
        }
    }

    public void updateCruiseVisibility(int status) {
        // Status 0 is the camera-on case: cruise and gesture rows show unless the device is
        // shared, and the application's camera-on flag is set for other screens to read.
        if (status == 0) {
            timingCruiseRl.setVisibility((DeviceHelper.isShareDevice(device)) ? View.GONE : View.VISIBLE);
            txtCruiseDesc.setVisibility(View.VISIBLE);
            gestureRl.setVisibility((DeviceHelper.isShareDevice(device)) ? View.GONE : View.VISIBLE);
            VelravikApplication.getInstance().setCameraOn(true);
        } else {
            timingCruiseRl.setVisibility(View.GONE);
            txtCruiseDesc.setVisibility(View.GONE);
            gestureRl.setVisibility(View.GONE);
            VelravikApplication.getInstance().setCameraOn(false);
        }
    }

    @Override
    public void showIrMode(IrNightMode mode) {
        // Kept for onClickIRnight; ON and OFF get their own labels, and any other mode, null
        // included, shows "auto".
        irNightMode = mode;
        if (mode == IrNightMode.ON) {
            tvIRvalue.setText(R.string.on);
        } else if (mode == IrNightMode.OFF) {
            tvIRvalue.setText(R.string.off);
        } else {
            tvIRvalue.setText(R.string.auto);
        }
    }

    @Override
    public void onIrModeChanged(IrNightMode irNightMode) {
    }

    @Override
    public void showLedStatus(int ledStatus) {
        // LED status 1 is on and every other value is off; the listener is rebound after the value
        // is applied.
        ledToggle.showState(ledToggle, 1) ;
        ledbtn.setOnCheckedChangeListener(null);
        ledbtn.setChecked(ledStatus == 1);
        bindLedListener();
    }

    public void bindLedListener(){
        // Called after each programmatic setChecked so that only user taps reach setLedStatus.
        ledbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ledUpdating) {
                    ledUpdating = false;
                    return;
                }
                ledPresenter.setLedStatus(deviceId, isChecked ? 1 : 0);
            }
        });
    }
    @Override
    public void onLedStatusChanged(int ledStatus) {
        // Re-syncs the switch with the value the device confirmed, using the same detach, set and
        // rebind order.
        SettingActivity.this.ledbtn.setOnCheckedChangeListener(null);
        ledbtn.setChecked(ledStatus == 1);
        bindLedListener();
    }
    @Override
    public void showFlip(FlipType flipType) {
        this.flipType = flipType;
        // The value is stored and the listener detached before the switch is set, so loading sends
        // no applyFlip.
        flipToggle.setOnCheckedChangeListener(null);
        flipToggleHelper.showState(flipToggleHelper, 1) ;

        // Only UPRIGHT (off) and TURN180 (on) map to the switch; HORIZONTAL and VERTICAL leave it
        // in whatever position it had.
        if (flipType == FlipType.UPRIGHT) {
            this.flipToggle.setChecked(false);
        } else if (flipType == FlipType.HORIZONTAL) {

        } else if (flipType == FlipType.VERTICAL) {

        } else if (flipType == FlipType.TURN180) {
            this.flipToggle.setChecked(true);

        }
        // This listener has no updating flag, so every change to the switch after rebinding, user
        // or code, sends applyFlip with TURN180 or UPRIGHT.
        this.flipToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flipPresenter.applyFlip(device, isChecked ? FlipType.TURN180 : FlipType.UPRIGHT);
            }
        });
    }

    @Override
    public void onFlipSetSuccess() {

    }

    /**
     * Shared between showRecords' listener and the cloud failure handlers; it is true only between
     * a revert and the listener call that consumes it.
     */
    private boolean cloudUpdating = false;

    @Override
    public void showLedError(String msg) {
        // A "get=" message means the LED read failed and only the controller state changes; any
        // other message reverts the LED switch with ledUpdating set.
        if (!msg.contains("get=")) {
            ledUpdating = true;
            ledbtn.setChecked(!ledbtn.isChecked());
            if (msg.contains("3001")) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.set_status_failed));
            }

        } else {
            ledToggle.showState(ledToggle, 2) ;
        }
    }

    @Override
    public void showIrError(String msg) {
        // On a write failure this reverts the camera switch and uses cameraUpdating, the same flag
        // onRequestFailed sets; a "get=" message puts the camera controller in state 2.
        if (!msg.contains("get=")) {
            cameraUpdating = true;
            deviceCaremaToggle.setChecked(!deviceCaremaToggle.isChecked());
            if (msg.contains("3001")) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.set_status_failed));
            }
        } else {
            cameraToggle.showState(cameraToggle, 2) ;
        }
    }

    @Override
    public void showMotionTrackStatus(MotionTrackStatus status) {
        // Only MotionTrackStatus.OPEN checks the switch; any other status, null included, shows it
        // off.
        motionTrackStb.setOnCheckedChangeListener(null);
        if (status == MotionTrackStatus.OPEN) {
            motionTrackStb.setChecked(true);
        } else {
            motionTrackStb.setChecked(false);
        }
        motionTrackStb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (motionUpdating) {
                    motionUpdating = false;
                    return;
                }
                motionTrackPresenter.setMotionTrackStatus(deviceId, isChecked ? MotionTrackStatus.OPEN : MotionTrackStatus.CLOSE);
            }
        });
    }

    @Override
    public void onMotionTrackChanged() {

    }

    @Override
    public void showMotionTrackError(String msg) {
        // There is no "get=" branch here: every error flips the switch back with motionUpdating
        // set and shows a toast chosen by whether "3001" appears.
        motionUpdating = true;
        motionTrackStb.setChecked(!motionTrackStb.isChecked());
        if (msg.contains("3001")) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.net_time_out_failed));
        } else {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.set_status_failed));
        }
    }

    @Override
    public void onGestureModeLoaded(int status) {
        // The controller shows the loaded state before the switch is set; status 1 is on.
        gestureToggle.showState(gestureToggle, 1);
        gesturebtn.setOnCheckedChangeListener(null);
        gesturebtn.setChecked(status == 1);
        bindGestureListener();
    }

    /**
     * Built in initPresenters and each given this activity as its view; they are null until
     * onCreate has run.
     */
    private GestureCallContract gesturePresenter;
    private IrControllerImpl irPresenter;
    private LedController ledPresenter;
    private FlipPresenterImpl flipPresenter;
    private DeviceSettingsPresenter settingsPresenter;
    private FacePresenterImpl faceRecognizePresenter;
    private CameraPresenter cameraPresenter;
    private MotionTrackControllerImpl motionTrackPresenter;

    public void bindGestureListener() {
        gesturebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Consumes the flag set by showGestureError; a user tap then sends 1 for on or 0
                // for off.
                if (gestureUpdating) {
                    gestureUpdating = false;
                    return;
                }
                gesturePresenter.setGestureMode(deviceId, isChecked ? 1 : 0); //设置手势
            }
        });
    }

    @Override
    public void onGestureModeSet(int status) {
        // Re-syncs the switch to the confirmed mode without sending it again, because the listener
        // is detached during setChecked.
        gesturebtn.setOnCheckedChangeListener(null);
        gesturebtn.setChecked(status == 1);
        bindGestureListener();
    }

    @Override
    public void showGestureError(String msg) {
        // Same split as the LED handler: "get=" puts the gesture controller in state 2, anything
        // else reverts the switch with gestureUpdating set.
        if (!msg.contains("get=")) {
            gestureUpdating = true;
            gesturebtn.setChecked(!gesturebtn.isChecked());
            if (msg.contains("3001")) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.set_status_failed));
            }
        } else {
            gestureToggle.showState(gestureToggle, 2);
        }
    }

    /**
     * Each flag is set just before a failure handler calls setChecked and is cleared by the next
     * call to that switch's listener, so it skips exactly one request.
     */
    private boolean cameraUpdating = false;
    private boolean ledUpdating = false;
    private boolean motionUpdating = false;
    private boolean gestureUpdating = false;
    private boolean faceRecognizeUpdating = false;

    private void initPresenters() {
        // Each controller groups the progress bar, switch and reload text of one remotely loaded
        // setting; the motion-track, auto-play and face switches have none.
        cloudToggle = new CloudSwitchController(progressCloud, cloudSwitch, tvCloudReload);
        cameraToggle = new CloudSwitchController(deviceProgressBar, deviceCaremaToggle, deviceTxtReload) ;
        ledToggle = new CloudSwitchController(progressLED, ledbtn, txtLedReload);
        flipToggleHelper = new CloudSwitchController(flipProgressBar, flipToggle, flipReload);
        gestureToggle = new CloudSwitchController(progressGesture, gesturebtn, txtGestureReload);

        historyPresenter = new HistoryPresenter(this);

        ledPresenter = new LedControllerImpl(this);
        irPresenter = new IrControllerImpl(this);
        motionTrackPresenter = new MotionTrackControllerImpl(this);
        flipPresenter = new FlipPresenterImpl(this);
        settingsPresenter = new DeviceSettingsPresenter(this);
        faceRecognizePresenter = new FacePresenterImpl(this);

        // Declared as the CameraPresenter interface; the DeviceStatusPresenter behind it reports
        // back through onStatusLoaded, onStatusUpdated and onRequestFailed.
        cameraPresenter = new DeviceStatusPresenter(this);
        gesturePresenter = new GestureCallPresenter(this);
    }

}
