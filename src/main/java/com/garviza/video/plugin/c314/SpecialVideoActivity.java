/*
 * Hosts a device's live-video screen. It steps the user through consent dialogs, signs in through
 * the bound smart-home service, checks the AI agreement, fetches the device and then shows a video
 * fragment. Control moves by callbacks: checkAgreements leads to showAutoStartPermissionDialog,
 * whose dismissal calls loginHuaweiAccount, and the code it obtains goes to AccountPresenter. The
 * AccountView and AIAgreementView methods implemented here then pick the next step or the visible
 * panel. After each outcome, exactly one of three sibling layouts is left visible: the video area,
 * the first offline tip or the no-network tip. State is shared through fields here, the
 * VelravikApplication singleton and PreferenceStore flags that outlast the activity.
 */
package com.garviza.video.plugin.c314;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.aiprotocal.AIAgreementPresenterImpl;
import com.garviza.video.plugin.c314.aiprotocal.AIAgreementView;
import com.garviza.video.plugin.c314.setting.OfflineSettingActivity;
import com.garviza.video.plugin.c314.setting.SettingActivity;
import com.garviza.video.plugin.c314.setting.ai.SettingAIActivity;
import com.garviza.video.plugin.c314.setting.dialog.PermissionDialog;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.garviza.video.plugin.c314.widget.PermissionSettingDialog;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdMode;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;
import com.zendanor.video.account.activity.BindAccActivity;
import com.zendanor.video.account.activity.DevAddByOtherActivity;
import com.zendanor.video.account.dialog.PrivacyDialog;
import com.zendanor.video.account.presenter.AccountPresenter;
import com.zendanor.video.account.view.AccountView;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.util.ProtectServiceStarter;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class SpecialVideoActivity extends BaseActivity implements AIAgreementView, AccountView {
    /**
     * Extra keys written by launch; of these, only KEY_UUID is read back in this class, by
     * onCruiseConfSaved.
     */
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_DEVICE_ROOM_NAME = "deviceRoomName";
    public static final String KEY_ROOM_LIST = "roomList";
    public static final String KEY_MAC = "mac";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_HAS_NEW_VERSION = "hasDeviceNewVersion";
    /**
     * Minimum gap between two accepted clicks on the more button; see onClickMoreBtn.
     */
    private static final int CLICK_INTERVAL_MS = 500;
    /**
     * Device uuid from the launch extras, passed to the video fragment, the settings screen and
     * every getPlugDeviceInfo call; it stays null when the activity was started without extras.
     */
    private String deviceUuid;

    @BindView(R.id.rl_portrait_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.btn_back)
    ImageView btnTitleBack;
    /**
     * Created in onCruiseConfSaved and handed to loginPresenter; this class does not use it
     * directly otherwise.
     */
    protected PromotionDBManager promotionManager;
    /**
     * Receives the sign-in code through produceAccessToken and device requests through
     * getPlugDeviceInfo; its results come back through the AccountView methods this class
     * implements.
     */
    private AccountPresenter loginPresenter;
    /**
     * Last string delivered to showMessage, sent with every getPlugDeviceInfo call; it is null
     * until showMessage has run.
     */
    private String authCode;
    @BindView(R.id.btn_more_cmd)
    ImageView imgTitleMore;
    @BindView(R.id.no_net_tip_rl)
    RelativeLayout noNetRl;
    @BindView(R.id.first_offline_tip_rl)
    RelativeLayout firstOfflineTipRl;
    @BindView(R.id.ai_tip_rl)
    RelativeLayout aiTipRl;
    @BindView(R.id.video_main)
    RelativeLayout videoMainRl;
    @BindView(R.id.tv_dev_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_net_tip)
    TextView tvRetry;

    /**
     * Set only by showVideoFragment and always a SpecialVideoFragment, which the casts below rely
     * on; while null, back and the back button close the screen directly.
     */
    private BaseFragment videoFragment;

    // time of the last accepted click on the more button, used to ignore quick repeats
    private long lastClickTime = 0;
    /**
     * Set by dismissProgress and never cleared here; it lets the more button open offline settings
     * when no video fragment exists.
     */
    boolean offline;
    /**
     * True between onPause and onResume; showNetworkError skips the loading dialog while it is
     * set.
     */
    boolean paused2;

    /**
     * Last orientation handled by applyOrientation, starting as portrait to match the visible
     * title bar; in landscape, back only rotates to portrait.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Holds whichever confirmation or error dialog was created last; each new one overwrites the
     * reference.
     */
    CommonDialog confirmDialog;
    /**
     * The AI callbacks below (onAgreementChecked, onCheckFailed, onAcceptSuccess, onAcceptFailed)
     * follow its checkAgreement and acceptAgreement calls.
     */
    private AIAgreementPresenterImpl aiController;

    /**
     * Packs the device details into extras under the KEY_ constants plus the literal keys
     * "invoke_intent" and "extras". The device type does not travel in the intent; it is stored on
     * the application singleton before the activity starts.
     */
    public static void launch(Context context, String uuid, String did, String deviceName, String deviceRoomName,
                              String[] roomList, String mac, DeviceType2 deviceType2, String invoke, String ext,
                              String sdkVersion, boolean hasDeviceNewVersion) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        VelravikApplication.getInstance().setDeviceType(deviceType2);
        intent.setClass(context, SpecialVideoActivity.class);
        bundle.putString(KEY_UUID, uuid);
        bundle.putString(KEY_DEVICE_NAME, deviceName);
        bundle.putString(KEY_DEVICE_ROOM_NAME, deviceRoomName);
        bundle.putStringArray(KEY_ROOM_LIST, roomList);
        bundle.putString(KEY_DEVICE_ID, did);
        bundle.putString(KEY_MAC, mac);
        bundle.putString("invoke_intent", invoke);
        bundle.putString("extras", ext);
        bundle.putString(KEY_SDK_VERSION, sdkVersion);
        bundle.putBoolean(KEY_HAS_NEW_VERSION, hasDeviceNewVersion);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_video);
        LogUtil.s("PLUGINTEST", "SpecialVideoActivity  onCreate: " + getString(R.string.plugin_verision));
        ButterKnife.bind(this);
        // Binds the smart-home service for this plugin package with the stored device token; the
        // later getHmsCode call goes through the same SmarthomeManager2 instance.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(this, "com.garviza.video.plugin");
        // Must run before checkAgreements, because it sets deviceUuid and creates loginPresenter
        // and aiController, which the dialog and login callbacks use.
        onCruiseConfSaved();
        initRetryText();
        checkAgreements();
        // Lets the screen follow the user's rotation setting; onConfigurationChanged then switches
        // between the fullscreen and title-bar layouts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // Hidden until a device, offline, no-network or code-error result arrives; INVISIBLE keeps
        // its space in the title bar, and the system back key still works meanwhile.
        btnTitleBack.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused2 = false;
        // The title follows the application's current device name and is refreshed on every
        // resume.
        tvTitle.setText(VelravikApplication.getInstance().getDeviceName());
        LogUtil.e("PLUGINTEST", "SpecialVideoActivity  onResume");
    }

    /**
     * Replaces whatever is in the video container with a new fragment for deviceUuid, so each
     * showDevice or updateDevice call starts a fresh fragment. commitAllowingStateLoss lets this
     * run even after state was saved, at the risk of the change being lost on restore.
     */
    private void showVideoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        videoFragment = SpecialVideoFragment.newInstance(deviceUuid, DeviceKind.ONLINE_IPC);
        transaction.replace(R.id.video_main, videoFragment);
        transaction.commitAllowingStateLoss();
        firstOfflineTipRl.setVisibility(View.GONE);
    }

    public void onCruiseConfSaved() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceUuid = bundle.getString(KEY_UUID);
            VelravikApplication.getInstance().setDeviceUuid(deviceUuid);
        } else {
            ToastUtil.showToast(this, "未获取到设备ID");
            // Without extras, deviceUuid has not been set yet, so the application receives null.
            VelravikApplication.getInstance().setDeviceUuid(deviceUuid);
        }
        promotionManager = new PromotionDBManager(this);
        loginPresenter = new AccountPresenter(this, promotionManager);
        aiController = new AIAgreementPresenterImpl(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused2 = true;
    }

    /**
     * Asks for the terms of service, or for the shared device notice, before logging in.
     */
    private void checkAgreements() {
        // A value of 0 means the terms were never accepted or were declined; accepting writes 1,
        // so later launches take the else branch.
        if (PreferenceStore.getInstance(this).getIntForApp("AGREE_TERM_SERVICE", 0) == 0) {
            PrivacyDialog privacyDialog = PrivacyDialog.create(this);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setListener(new PrivacyDialog.OnDialogButtonListener() {
                @Override
                public void onButtonClick(PrivacyDialog dialog, View view, PrivacyDialog.ButtonType buttonType) {
                    if (buttonType == PrivacyDialog.ButtonType.OK) {
                        PreferenceStore.getInstance(SpecialVideoActivity.this).setIntForApp("AGREE_TERM_SERVICE", 1);
                        showAutoStartPermissionDialog();
                    } else {
                        PreferenceStore.getInstance(SpecialVideoActivity.this).setIntForApp("AGREE_TERM_SERVICE", 0);
                        // Declining writes 0 and closes the screen, so the terms are asked for
                        // again on the next launch.
                        finish();
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            // With the terms accepted but a null serial, nothing further runs here, so neither the
            // notice nor login starts.
            if (VelravikApplication.getInstance().getDeviceSn() != null) {
                // The notice appears only for the "family" role when the device id is one of the
                // comma-joined ids stored.
                if (VelravikApplication.getInstance().getUserRole().equals("family") && (PreferenceStore.getInstance(this).getStringCached("term_share_delete_device", "") + ",").contains("," + VelravikApplication.getInstance().getDeviceSn() + ",")) {
                    PrivacyDialog privacyDialog = PrivacyDialog.create(this);
                    privacyDialog.setCanceledOnTouchOutside(false);
                    privacyDialog.setListener(new PrivacyDialog.OnDialogButtonListener() {
                        @Override
                        public void onButtonClick(PrivacyDialog dialog, View view, PrivacyDialog.ButtonType buttonType) {
                            if (buttonType == PrivacyDialog.ButtonType.OK) {
                                // Accepting goes on to the same permission step as first-time
                                // consent; declining keeps the serial stored, so the notice
                                // returns on the next launch.
                                removeSharedDevice();
                                showAutoStartPermissionDialog();
                            } else {
                                finish();
                            }
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // No notice is needed, so login starts without the auto-start permission
                    // prompt.
                    loginHuaweiAccount();
                }
            }
        }
    }

    private void removeSharedDevice() {
        // Only the whole id is dropped, so the notice is not shown again for it. For example,
        // stored ",abc,xyz" with id "xyz" becomes ",abc". Only reached after checkAgreements found
        // the id non-null.
        String devices = PreferenceStore.getInstance(this).getStringCached("term_share_delete_device", "");
        devices = (devices + ",").replace("," + VelravikApplication.getInstance().getDeviceSn() + ",", ",");
        // Drops the comma appended above. For ",abc" with serial "abc", the replace gives "," and
        // this leaves an empty string. With adjacent duplicates such as ",abc,abc", the first
        // match consumes the shared comma, so only one copy is removed.
        devices = devices.substring(0, devices.length() - 1);
        PreferenceStore.getInstance(this).putStringCached("term_share_delete_device", devices);
    }

    /**
     * Login always follows this dialog: both buttons only dismiss it, and the dismiss listener
     * (also fired by the back key) calls loginHuaweiAccount. OK additionally opens the auto-start
     * settings page first.
     */
    public void showAutoStartPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                MobileInfoUtils.jumpStartAutoPermission(SpecialVideoActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                loginHuaweiAccount();
            }
        });
        dialog.show();
    }

    /**
     * 华为用户登入
     */
    private void loginHuaweiAccount() {
        // showNetworkError puts up the loading dialog here to cover the sign-in round trip;
        // showLoginPage dismisses it again.
        showNetworkError();
        LogUtil.e("PLUGINTEST", "init acc ");
        // Asks the bound service for a sign-in code. On success the code is kept on the
        // application and passed to produceAccessToken with the client id and serial. On failure
        // the loading dialog is dismissed and the no-network tip with its retry link is shown.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).getHmsCode(new ICallback() {
            @Override
            public void onSuccess(int resultCode, String hmsCode, String s2) {
                VelravikApplication.getInstance().setHmsCode(hmsCode);
                LogUtil.s("HTTPRequest", "init huawei code");
                // Reads the code back from the application instead of the callback parameter;
                // after the line above both hold the same value.
                loginPresenter.produceAccessToken(1, AccountType.HUAWEI, VelravikApplication.getInstance().getHmsCode(), 0, 0, "", VelravikApplication.getInstance().getClientId(), VelravikApplication.getInstance().getDeviceSn(), ThirdMode.CODE.getType());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String s2) {
                LogUtil.s("HTTPRequest", "init huawei code fail " + errorMsg);
                showLoginPage();
                // showCodeError posts its view changes to the UI thread, so it can be called from
                // this callback whichever thread delivers it.
                showCodeError();
            }
        }, "HMS_APP_ID_PLACEHOLDER");
    }

    private void showUpdateDialog() {
        PermissionSettingDialog dialog = new PermissionSettingDialog(this);
        dialog.setTitle(getResources().getString(R.string.update_tip));
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(R.string.plz_update_app));
        dialog.setOkButtonText(getResources().getString(R.string.go_update));
        dialog.setListener(new PermissionSettingDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onOk() {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.huawei.smarthome", "com.huawei.smarthome.mine.SettingsActivity");
                intent.setComponent(componentName);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only a back press in portrait can leave
        // the screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoFragment != null) {
                // An active talk or recording needs confirmation before leaving; when both are
                // true, the talk message is shown.
                if (((SpecialVideoFragment) videoFragment).isTalking() || ((SpecialVideoFragment) videoFragment).isRecording()) {
                    confirmDialog = CommonDialog.create(this)
                            .setCancelText(R.string.no)
                            .setOkText(R.string.yes)
                            .setListener(new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType buttonType) {
                                    if (buttonType == CommonDialog.ButtonType.OK) {
                                        finish();
                                        // Every exit path through back marks the cached user as
                                        // logged out right after calling finish.
                                        UserCache.getCache().getUser().setLogin(false);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    if (((SpecialVideoFragment) videoFragment).isTalking()) {
                        confirmDialog.setTitleTextRes(R.string.talk_break_tip);
                    } else if (((SpecialVideoFragment) videoFragment).isRecording()) {
                        confirmDialog.setTitleTextRes(R.string.record_break_tip);
                    }
                    confirmDialog.show();
                } else {
                    finish();
                    UserCache.getCache().getUser().setLogin(false);
                }
            } else {
                finish();
                UserCache.getCache().getUser().setLogin(false);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showMessage(String s) {
        // Keeps the account presenter's result string as authCode for all later device fetches,
        // then starts the AI agreement check, whose callbacks perform the fetch.
        this.authCode = s;
        // The key includes the plugin version string, so each plugin version has its own flag.
        PreferenceStore.getInstance(this).putIntCached("UPDATE_RELOGIN" + getString(R.string.plugin_verision), 1);
        ProtectServiceStarter.startProtectService(this);
        aiController.checkAgreement();
    }

    @Override
    public void showError(String s) {
        // Any account error closes the screen without a message.
        finish();
    }

    @Override
    public void showDevice(Device device) {
        btnTitleBack.setVisibility(View.VISIBLE);
        // When the launch asked for AI control, this opens the AI settings for the device and
        // closes, without showing video.
        if (!TextUtils.isEmpty(VelravikApplication.getInstance().getInvokeIntent()) && VelravikApplication.getInstance().getInvokeIntent().equals("invoke_ai_control")) {
            SettingAIActivity.start(this, device.getDeviceId());
            finish();
            return;
        }
        // The alias is overwritten with the name held by the application before the video view is
        // built.
        device.setAlias(VelravikApplication.getInstance().getDeviceName());
        // Same view switch as updateDevice: only the video area stays visible, then a fresh
        // fragment is attached.
        videoMainRl.setVisibility(View.VISIBLE);
        firstOfflineTipRl.setVisibility(View.GONE);
        noNetRl.setVisibility(View.GONE);
        showVideoFragment();
    }

    @Override
    public void showCheckResult(String s, boolean b) {
        // Hands both values straight to the screen that reports the check result.
        DevAddByOtherActivity.start(this, s, b);
    }

    @Override
    public void updateDevice(Device device) {
        btnTitleBack.setVisibility(View.VISIBLE);
        device.setAlias(VelravikApplication.getInstance().getDeviceName());
        videoMainRl.setVisibility(View.VISIBLE);
        firstOfflineTipRl.setVisibility(View.GONE);
        noNetRl.setVisibility(View.GONE);
        showVideoFragment();
    }

    @Override
    public void showToast(String s) {
        // The string is ignored here; the call opens the account binding screen, and a successful
        // return from it makes onActivityResult fetch the device again.
        BindAccActivity.start(this, BindAccActivity.REQUEST_CODE);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showWarning(String s) {
        // Shows the warning text, then closes the screen.
        ToastUtil.showToast(this, s);
        finish();
    }

    @Override
    public void dismissProgress() {
        // Serves as the device-offline outcome: it sets offline so the more button can open
        // offline settings, and leaves only the first offline tip visible.
        offline = true;
        videoMainRl.setVisibility(View.GONE);
        firstOfflineTipRl.setVisibility(View.VISIBLE);
        noNetRl.setVisibility(View.GONE);
        btnTitleBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setLoading(boolean b) {

    }

    /**
     * Shows the loading dialog unless the activity is paused; back closes the activity.
     */
    @Override
    public void showNetworkError() {
        // The dialog shown by showLoading is then reached through getCurrent to attach the
        // listeners. The key listener returns false, so the back event still reaches the dialog's
        // own handling after finish is requested.
        if (!paused2) {
            LoadingDialog.showLoading(this).show();
            LoadingDialog.getCurrent().setCanceledOnTouchOutside(false);
            LoadingDialog.getCurrent().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void showLoginPage() {
        LoadingDialog currentLoginDialog = LoadingDialog.getCurrent();
        // Skipped when no loading dialog exists or the activity is already destroyed, so a late
        // callback does not touch a dialog of a destroyed activity.
        if (currentLoginDialog != null && !SpecialVideoActivity.this.isDestroyed()) {
            currentLoginDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the binding screen opened by showToast retries the device
        // fetch; any other result leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == BindAccActivity.REQUEST_CODE) {
            // Same arguments as every other device fetch in this class: deviceUuid, the
            // application's device name, authCode, the app id from MetaDataUtil, the device token,
            // user role and client id.
            loginPresenter.getPlugDeviceInfo(1, deviceUuid
                    , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
        }
    }

    @Override
    public void showActivityService(GetActivityServiceListResult.ActivityService adInfo) {

    }

    @Override
    public void showHome() {
        // Serves as the no-network outcome: only the no-network tip stays visible, and tapping its
        // text restarts login through onClickRetry.
        LogUtil.s("HTTPRequest", "onNetError ");
        btnTitleBack.setVisibility(View.VISIBLE);
        videoMainRl.setVisibility(View.GONE);
        firstOfflineTipRl.setVisibility(View.GONE);
        noNetRl.setVisibility(View.VISIBLE);
    }

    public void showCodeError() {
        // Same view state as showHome, but posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.s("HTTPRequest", "onCodeError ");
                btnTitleBack.setVisibility(View.VISIBLE);
                videoMainRl.setVisibility(View.GONE);
                firstOfflineTipRl.setVisibility(View.GONE);
                noNetRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showRetry() {
        // Shows the no-permission message. Any button click closes both the dialog and the screen,
        // and touches outside the dialog are ignored.
        confirmDialog = CommonDialog.create(this)
                .setButtonsVisible(false)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType button) {
                        dialog.dismiss();
                        finish();
                    }
                });
        confirmDialog.setTitleTextRes(R.string.no_permission);
        confirmDialog.setOkText(R.string.know);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void clearData() {
        // The fixed code is appended to the localized open-failure text; pressing the dialog's
        // button closes the screen.
        String errorTip = getString(R.string.open_fail) + "200002";
        confirmDialog = CommonDialog.create(this)
                .setButtonsVisible(false)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType button) {
                        dialog.dismiss();
                        finish();
                    }
                });
        confirmDialog.setTitleText(errorTip);
        confirmDialog.setOkText(R.string.know);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    private void applyOrientation(int newO) {
        // Acts only on a real change, and any value other than landscape or portrait is just
        // stored. Example: going from portrait to landscape hides mRlTitleBar and sets
        // FLAG_FULLSCREEN, while a repeated landscape report does nothing.
        if (newO != orientation) {
            if (newO == Configuration.ORIENTATION_LANDSCAPE) {
                mRlTitleBar.setVisibility(View.GONE);
                enterFullscreen();
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newO == Configuration.ORIENTATION_PORTRAIT) {
                mRlTitleBar.setVisibility(View.VISIBLE);
                exitFullscreen();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            orientation = newO;
        }
    }


    protected void enterFullscreen() {
        // From API 19, the sticky immersive flags hide the status and navigation bars and let them
        // reappear briefly on a swipe. API 12 to 18 use the older call, and API 11 and below do
        // nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    //全屏改为普通屏幕
    protected void exitFullscreen() {
        // Mirrors the version split in enterFullscreen and clears the system UI flags so the bars
        // return.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @OnClick(R.id.tv_open_ai_now)
    void onClickOpenAi() {
        // Hides the AI tip before asking for consent through the AI privacy dialog.
        aiTipRl.setVisibility(View.GONE);
        showAiPrivacyDialog();
    }

    private void showAiPrivacyDialog() {
        PrivacyDialog privacyDialog = PrivacyDialog.create(this);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setContentResId(R.string.ai_privacy).setListener(new PrivacyDialog.OnDialogButtonListener() {
            @Override
            public void onButtonClick(PrivacyDialog dialog, View view, PrivacyDialog.ButtonType buttonType) {
                if (buttonType == PrivacyDialog.ButtonType.OK) {
                    // OK asks the AI presenter to record acceptance, and both acceptance callbacks
                    // then fetch the device; declining fetches the device right away, with the
                    // loading dialog shown.
                    aiController.acceptAgreement();
                } else{
                    showNetworkError();
                    loginPresenter.getPlugDeviceInfo(1, deviceUuid
                            , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(SpecialVideoActivity.this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
                }
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.tv_open_ai_wait)
    void onClickSkipAi() {
        aiTipRl.setVisibility(View.GONE);
        // Writing 1 makes onAgreementChecked skip the AI privacy prompt on later checks and take
        // the presenter's answer as it is.
        PreferenceStore.getInstance(SpecialVideoActivity.this).setIntForApp("AGREE_AI_SERVICE", 1);
        showNetworkError();
        loginPresenter.getPlugDeviceInfo(1, deviceUuid
                , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
    }

    @OnClick(R.id.btn_back)
    void onClickBackBtn() {
        // Same exit rules as a back press in portrait, without the orientation check.
        if (videoFragment != null) {
            if (((SpecialVideoFragment) videoFragment).isTalking() || ((SpecialVideoFragment) videoFragment).isRecording()) {
                confirmDialog = CommonDialog.create(this)
                        .setCancelText(R.string.no)
                        .setOkText(R.string.yes)
                        .setListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType buttonType) {
                                if (buttonType == CommonDialog.ButtonType.OK) {
                                    finish();
                                    UserCache.getCache().getUser().setLogin(false);
                                }
                                dialog.dismiss();
                            }
                        });
                if (((SpecialVideoFragment) videoFragment).isTalking()) {
                    confirmDialog.setTitleTextRes(R.string.talk_break_tip);
                } else if (((SpecialVideoFragment) videoFragment).isRecording()) {
                    confirmDialog.setTitleTextRes(R.string.record_break_tip);
                }
                confirmDialog.show();
            } else {
                finish();
                UserCache.getCache().getUser().setLogin(false);
            }
        } else {
            finish();
            UserCache.getCache().getUser().setLogin(false);
        }
    }

    @OnClick(R.id.btn_more_cmd)
    public void onClickMoreBtn() {
        long now = System.currentTimeMillis();
        // Example: after a click accepted at 10000 ms, one at 10300 is ignored (gap 300) and one
        // at 10600 passes. Because lastClickTime starts at 0, the first click always passes.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        // Cleared before any branch, even when the click ends in a dialog that is then declined.
        VelravikApplication.getInstance().setCurrentDevice(null);
        if (videoFragment != null) {
            if (((SpecialVideoFragment) videoFragment).isTalking() || ((SpecialVideoFragment) videoFragment).isRecording()) {
                confirmDialog = CommonDialog.create(this)
                        .setCancelText(R.string.no)
                        .setOkText(R.string.yes)
                        .setListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType buttonType) {
                                if (buttonType == CommonDialog.ButtonType.OK) {
                                    // Settings open only on OK; declining just closes the dialog.
                                    SettingActivity.startSettings(SpecialVideoActivity.this, deviceUuid);
                                }
                                dialog.dismiss();
                            }
                        });
                if (((SpecialVideoFragment) videoFragment).isTalking()) {
                    confirmDialog.setTitleTextRes(R.string.talk_break_tip);
                } else if (((SpecialVideoFragment) videoFragment).isRecording()) {
                    confirmDialog.setTitleTextRes(R.string.record_break_tip);
                }
                confirmDialog.show();
            } else {
                SettingActivity.startSettings(SpecialVideoActivity.this, deviceUuid);
            }
        } else {
            // Without a fragment, settings open only when dismissProgress has marked the device
            // offline; otherwise the click does nothing.
            if (offline)
                OfflineSettingActivity.start(SpecialVideoActivity.this);
        }
    }

    @OnClick(R.id.tv_no_net_tip)
    void onClickRetry() {
        // Restarts the whole sign-in sequence, including the loading dialog.
        loginHuaweiAccount();
    }

    private void initRetryText() {
        String title = getString(R.string.no_net);
        // The retry word is wrapped in a font color tag, and Html.fromHtml below turns that tag
        // into styled text.
        String s = "<font color=\"#007dff\">" + getString(R.string.retry) + "</font>";
        title += " " + s;

        tvRetry.setText(Html.fromHtml(title));
    }

    private void showTestNotification() {
        Notification notification = new Notification();
        notification.icon = R.drawable.huawei_app_logo;
        notification.tickerText = "通知";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
        LogUtil.e("PLUGINTEST", "testNotification");
    }

    @Override
    public void onAgreementChecked(boolean isAgreed) {
        // A value of 0 means the AI prompt was never skipped. In that case a refusal dismisses the
        // loading dialog and asks again through the AI privacy dialog instead of fetching. Once
        // the value is 1, the answer is stored as reported and the device is fetched.
        if (PreferenceStore.getInstance(this).getIntForApp("AGREE_AI_SERVICE", 0) == 0) {
            if (isAgreed) {
                VelravikApplication.getInstance().setAiProtocolAccepted(true);
                loginPresenter.getPlugDeviceInfo(1, deviceUuid
                        , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
            } else {
                showLoginPage();
                showAiPrivacyDialog();
            }
        } else {
            VelravikApplication.getInstance().setAiProtocolAccepted(isAgreed);
            loginPresenter.getPlugDeviceInfo(1, deviceUuid
                    , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
        }
    }

    @Override
    public void onCheckFailed() {
        // A failed check does not block: the device is fetched with the application's AI flag
        // unchanged.
        loginPresenter.getPlugDeviceInfo(1, deviceUuid
                , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
    }

    @Override
    public void onAcceptSuccess() {
        // Acceptance is recorded on the application before the fetch so later screens can read it.
        VelravikApplication.getInstance().setAiProtocolAccepted(true);
        showNetworkError();
        loginPresenter.getPlugDeviceInfo(1, deviceUuid
                , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
    }

    @Override
    public void onAcceptFailed() {
        // The fetch goes ahead even when acceptance fails; the application's AI flag is left
        // unchanged.
        showNetworkError();
        loginPresenter.getPlugDeviceInfo(1, deviceUuid
                , VelravikApplication.getInstance().getDeviceName(), 2, authCode, MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
    }
}
