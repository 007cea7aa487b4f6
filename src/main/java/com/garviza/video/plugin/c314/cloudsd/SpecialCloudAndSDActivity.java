/*
 * Playback screen for one device that switches between a cloud-storage fragment and an SD-card
 * fragment through two mutually exclusive check boxes. onCreate binds the views, reads the device
 * id from the launching intent, looks the device up in the device cache and shows the cloud
 * fragment first. Rotating to landscape hides the title and tab bars and enters full screen, and
 * pressing back in landscape returns to portrait rather than closing the screen. An edit mode,
 * driven from the cloud fragment, swaps the back icon for a close icon and changes the title until
 * back is pressed.
 */
package com.garviza.video.plugin.c314.cloudsd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zendanor.video.device.util.ProductTypeMapper;

/**
 * 视频回放，包括云存储回放和SD卡存储回放
 */
public class SpecialCloudAndSDActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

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
    @BindView(R.id.btn_more_cmd)
    ImageView btnCloud;
    @BindView(R.id.left_frag)
    View leftFrag;
    @BindView(R.id.right_frag)
    View rightFrag;
    @BindView(R.id.tv_dev_title)
    TextView msgTitle;
    @BindView(R.id.btn_back)
    ImageView msgBack;

    String deviceId;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Device device;
    private SpecialCloudAndSDFragment1 cloudFragment;
    private SpecialCloudAndSDFragment1 diskFragment;
    DeviceKind storageType = DeviceKind.CLOUD;//也就是现在显示的是云存储的界面
    boolean isDiskMode;//云存储默认为false，磁盘存储为true
    /**
     * Last orientation applied by applyOrientation. It starts as portrait, so a screen that opens
     * in landscape is only adjusted on its first configuration change.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True while the cloud list is selecting items for deletion. In this mode the back button
     * leaves edit mode instead of closing the screen.
     */
    private boolean editMode;

    /**
     * Launch helper. The id travels under the device_id extra, which loadDevice reads back.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.putExtra("device_id", deviceId);
        intent.setClass(context, SpecialCloudAndSDActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_cloud_and_sd);
        ButterKnife.bind(this);
        //方向跟随用户设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        loadDevice();
        // 实例化要显示的Fragment
        initFragments();
    }


    /**
     * In edit mode, back only leaves edit mode and turns off delete mode in the cloud fragment's
     * list adapter. Otherwise it behaves like the system back key, including the landscape rule in
     * onBackPressed.
     */
    @OnClick(R.id.btn_back)
    void onClickBackBtn() {
        if (editMode) {
            editMode = !editMode;
            setEditMode(editMode);
            cloudFragment.messageFragment.adapter.setDeleteMode(false);
        } else {
            onBackPressed();
        }
    }

    /**
     * Opens the order page for this device. It needs a non-null device with at least one product
     * type, because the service type comes from the first entry.
     */
    @OnClick(R.id.btn_more_cmd)
    void onClickCloud() {
        OrderDetailWebViewActivity.startForDeviceOrder(this, deviceId, DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
    }

    /**
     * Only the cloud fragment is told about the change. The title shows the no_choose text in edit
     * mode and the history text otherwise.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        msgBack.setImageResource(editMode ? R.drawable.icon_close : R.drawable.icon_back);
        msgTitle.setText(editMode ? R.string.no_choose : R.string.history);
        cloudFragment.setEditMode(editMode);
    }

    /**
     * Builds the title by plain concatenation with no separators: a count of 3 gives the selected
     * string, then 3, then the item string.
     */
    public void setSelectedCount(int count) {
        msgTitle.setText(getString(R.string.selected) + count + getString(R.string.item));
    }

    /**
     * 加载设备
     */
    private void loadDevice() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
    }

    /**
     * 初始化面板
     */
    private void initFragments() {
        // Both fragments are created once and reused, so switching tabs back and forth puts the
        // same instances into the container.
        cloudFragment = SpecialCloudAndSDFragment1.newInstance(deviceId, DeviceKind.CLOUD);
        diskFragment = SpecialCloudAndSDFragment1.newInstance(deviceId, DeviceKind.DISK);
        btnLeftFrag.setOnCheckedChangeListener(this);
        btnRightFrag.setOnCheckedChangeListener(this);
        // Cloud is shown first to match the default value of storageType.
        showFragment(cloudFragment);
    }

    /**
     * 显示页面
     */
    private void showFragment(SpecialCloudAndSDFragment1 fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost of the change being lost if the activity is later restored from that state.
        fragmentTransaction.replace(R.id.vp_fragment, fragment).commitAllowingStateLoss();
    }


    /**
     * Any other DeviceKind matches no case and changes nothing.
     */
    void switchStorage(DeviceKind storage) {
        switch (storage) {
            case CLOUD:
                showFragment(cloudFragment);
                storageType = DeviceKind.CLOUD;
                break;
            case DISK:
                showFragment(diskFragment);
                storageType = DeviceKind.DISK;
                break;
        }
    }

    /**
     * The platform calls this instead of recreating the activity only for the changes the activity
     * declares it handles itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }


    public boolean backPressed = false;

    /**
     * The screen finishes only in portrait. In landscape the request forces portrait, which
     * replaces the user-orientation setting made in onCreate.
     */
    @Override
    public void onBackPressed() {
        this.backPressed = true;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void applyOrientation(int orientation) {
        // Calls with the same orientation as before do nothing. For example, going from portrait
        // to landscape hides both bars and enters full screen, and a later portrait undoes it.
        // Values other than landscape and portrait are still stored.
        if (orientation != this.orientation) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mRlTitleBar.setVisibility(View.GONE);
                mRlFragChange.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                onCruiseConfSaved();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRlTitleBar.setVisibility(View.VISIBLE);
                mRlFragChange.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                showSystemUi();
            }
            this.orientation = orientation;
        }
    }

    /**
     * Below API 12 nothing changes. From API 19 on, immersive sticky mode hides the status and
     * navigation bars and lets a swipe show them only briefly.
     */
    protected void onCruiseConfSaved() {
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Reverses onCruiseConfSaved for the same API ranges.
     */
    protected void showSystemUi() {
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked on the other box fires this listener again before the outer case finishes. So
        // when the user taps the right box, the left case runs first and shows cloud, and the
        // right case then overrides it, leaving the tapped box in charge. Disabling the checked
        // box stops a second tap from unchecking it.
        switch (buttonView.getId()) {
            case R.id.btn_left_frag:
                btnRightFrag.setChecked(!isChecked);
                btnLeftFrag.setEnabled(false);
                btnRightFrag.setEnabled(true);
                switchStorage(DeviceKind.CLOUD);
                isDiskMode = false;
                // The order button stays visible on both tabs.
                btnCloud.setVisibility(View.VISIBLE);
                leftFrag.setVisibility(View.VISIBLE);
                rightFrag.setVisibility(View.GONE);
                break;
            case R.id.btn_right_frag:
                btnLeftFrag.setChecked(!isChecked);
                btnLeftFrag.setEnabled(true);
                btnRightFrag.setEnabled(false);
                switchStorage(DeviceKind.DISK);
                isDiskMode = true;
                btnCloud.setVisibility(View.VISIBLE);
                leftFrag.setVisibility(View.GONE);
                rightFrag.setVisibility(View.VISIBLE);
                break;
        }

    }


}
