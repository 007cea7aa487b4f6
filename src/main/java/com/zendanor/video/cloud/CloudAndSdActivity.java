/*
 * Screen that shows one device's storage and swaps a single fragment container between a cloud
 * view and a disk view. The device id arrives as the "device_id" extra set by start. onCreate
 * binds the views, loads the device from DeviceCache, registers a local screenshot receiver, then
 * builds both fragments once and shows the cloud one. The two CheckBoxes act as a mutually
 * exclusive toggle through onCheckedChanged. In landscape the title and tab bars are hidden and
 * the window goes full screen. Back first returns to portrait, and screenshot file paths are
 * forwarded to a listener set from outside.
 */
package com.zendanor.video.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.listener.NameListener;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.device.videotype.CloudAndSdFragment;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

/**
 * 增值服务页面
 */
public class CloudAndSdActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The id is read back in loadDevice under the same "device_id" key.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.setClass(context, CloudAndSdActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_left_frag)
    CheckBox btnLeftFrag;
    @BindView(R.id.btn_right_frag)
    CheckBox btnRightFrag;
    @BindView(R.id.vp_fragment)
    RelativeLayout mViewPager;
    @BindView(R.id.rl_portrait_title_bar)
    View mRlTitleBar;

    @BindView(R.id.rl_frag_change)
    View mRlFragChange;

    @BindView(R.id.btn_right)
    ImageView btnCloud;

    /**
     * This is null when the activity was started without the extra, because getStringExtra returns
     * null for a missing key.
     */
    String deviceId;
    Device device;
    /**
     * Records which fragment is shown; it starts at CLOUD to match the fragment shown by
     * initFragments.
     */
    DeviceKind storageType = DeviceKind.CLOUD;
    boolean rightSelected;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    private CloudAndSdFragment cloudFragment;
    private CloudAndSdFragment diskFragment;
    /**
     * Starts at portrait, so the first configuration change to landscape is what switches the
     * layout to full screen.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudand_sd);
        // Binding must come first because initFragments attaches listeners to btnLeftFrag and
        // btnRightFrag, which the binding fills in.
        ButterKnife.bind(this);
        // loadDevice must run before initFragments, because both fragments are created with
        // deviceId.
        loadDevice();
        initFragments();
    }

    /**
     * Both fragments are built once and reused, so switching tabs puts an existing instance back
     * into the container rather than a new one.
     */
    private void initFragments() {
        cloudFragment = CloudAndSdFragment.newInstance(deviceId, DeviceKind.CLOUD);
        diskFragment = CloudAndSdFragment.newInstance(deviceId, DeviceKind.DISK);
        btnLeftFrag.setOnCheckedChangeListener(this);
        btnRightFrag.setOnCheckedChangeListener(this);
        // Cloud is shown first, matching the storageType default; the checkboxes' initial states
        // come from the layout.
        replaceFragment(cloudFragment);
    }

    private void loadDevice() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        // Registered together with device loading and unregistered in onDestroy.
        registerScreenshotReceiver();
    }

    private void setTabsEnabled(boolean enabled) {
        btnLeftFrag.setEnabled(enabled);
        btnRightFrag.setEnabled(enabled);
        btnCloud.setEnabled(enabled);
    }

    /**
     * Only CLOUD and DISK are handled; any other DeviceKind leaves both the fragment and
     * storageType unchanged.
     */
    void setStorageType(DeviceKind type) {
        switch (type) {
            case CLOUD:
                replaceFragment(cloudFragment);
                storageType = DeviceKind.CLOUD;
                break;
            case DISK:
                replaceFragment(diskFragment);
                storageType = DeviceKind.DISK;
                break;
        }
    }

    @OnClick(R.id.btn_back)
    void onClickBackBtn() {
        this.finish();
    }

    @OnClick(R.id.btn_right)
    void onClickCloud() {
        // The service type comes from the first product type, so device must be non-null with at
        // least one product type when the button is tapped.
        OrderDetailWebViewActivity.startForDeviceOrder(this, deviceId,
                DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()),
                false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterScreenshotReceiver();
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
     * cost of the change possibly not being restored.
     */
    private void replaceFragment(CloudAndSdFragment fragment) {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.vp_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /**
     * In landscape, Back only requests portrait. Once currentOrientation is portrait again, either
     * through applyOrientation or because a new instance starts at portrait, the next Back
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void applyOrientation(int orientation) {
        // A configuration change that keeps the same orientation, for example a keyboard change,
        // does no layout work.
        if (orientation == this.currentOrientation) {
            return;
        }
        // Orientations other than landscape and portrait change no views, but they are still
        // stored in currentOrientation below.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRlTitleBar.setVisibility(View.GONE);
            mRlFragChange.setVisibility(View.GONE);
            // FLAG_FULLSCREEN hides the status bar; the portrait branch clears it again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRlTitleBar.setVisibility(View.VISIBLE);
            mRlFragChange.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        currentOrientation = orientation;
    }

    ScreenshotReceiver screenshotReceiver;

    /**
     * The null check means repeated calls register only one receiver. The filter action must match
     * the string checked in ScreenshotReceiver.
     */
    void registerScreenshotReceiver() {
        IntentFilter intentFilter = new IntentFilter("Action_Screent_Shot");
        if (screenshotReceiver == null) {
            screenshotReceiver = new ScreenshotReceiver();
            PluginLocalBroadcastManager.registerReceiver(PluginLocalBroadcastManager.getInstance(this), screenshotReceiver, intentFilter);
        }
    }

    /**
     * Nulling the field lets a later register succeed and makes a second unregister a no-op.
     */
    void unregisterScreenshotReceiver() {
        if (screenshotReceiver != null) {
            PluginLocalBroadcastManager.unregisterReceiver(PluginLocalBroadcastManager.getInstance(this), screenshotReceiver);
            screenshotReceiver = null;
        }
    }


    /**
     * Both cases ignore isChecked apart from mirroring it onto the other box. Example: tapping the
     * disk box calls setChecked(false) on the cloud box, which re-enters here for the cloud box
     * and briefly selects CLOUD. The outer DISK case then finishes last and wins, leaving the disk
     * fragment shown.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_left_frag:
                btnRightFrag.setChecked(!isChecked);
                // Disabling the selected box keeps a tap from unchecking it, so the current tab
                // can't be switched off, only replaced by tapping the other one.
                btnLeftFrag.setEnabled(false);
                btnRightFrag.setEnabled(true);
                setStorageType(DeviceKind.CLOUD);
                rightSelected = false;
                // The order button is offered only on the cloud tab.
                btnCloud.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_right_frag:
                btnLeftFrag.setChecked(!isChecked);
                btnLeftFrag.setEnabled(true);
                btnRightFrag.setEnabled(false);
                setStorageType(DeviceKind.DISK);
                rightSelected = true;
                btnCloud.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Accepts only the screenshot action; paths containing the literal "$$" are dropped, and all
     * others go to screenshotListener when one is set.
     */
    class ScreenshotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Action_Screent_Shot".equals(intent.getAction())) {
                String filePath = intent.getStringExtra("Extra_File_Path");
                if (!filePath.contains("$$")) {
                    if (screenshotListener != null) {
                        screenshotListener.onNameResult(filePath);
                    }
                }

            }
        }
    }

    /**
     * Stays null until setScreenshotListener is called, and while it is null, screenshot paths are
     * discarded.
     */
    private NameListener screenshotListener;
    public void setScreenshotListener(NameListener listener) {
        this.screenshotListener = listener;
    }
}
