/*
 * Shows a recorded alarm video for one device. start packs a device id and a push message into the
 * intent, and onCreate reads them back and hands them to a WarnRecordFragment placed in
 * fl_fragment. Landscape hides the portrait title bar and goes fullscreen, while portrait restores
 * both. Back first returns to portrait when landscape was requested, and otherwise closes the
 * screen.
 */
package com.zendanor.video.device.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.videotype.WarnRecordFragment;

public class AlarmRecordVideoActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ID_EXTRA = "EXTRA_DEVICE_ID";
    public static final String EXTRA_CHANNEL_NO_EXTRA = "EXTRA_CHANNEL_NO";
    public static final String EXTRA_PUSH_MSG_EXTRA = "EXTRA_PUSH_MSG";

    WarnRecordFragment fragment;

    String deviceId;

    PushMsg pushMsg;

    @BindView(R.id.btn_back)
    ImageView ivBackBtn;

    @BindView(R.id.rl_portrait_title_bar)
    RelativeLayout rlPortraitTitleBar;

    /**
     * PushMsg goes in as a Serializable extra, because onCruiseConfSaved reads it back with
     * getSerializableExtra and casts it; a missing extra leaves pushMsg or deviceId null.
     */
    public static void start(Context context, String deviceId, PushMsg pushMsg) {
        Intent starter = new Intent(context, AlarmRecordVideoActivity.class);
        starter.putExtra(EXTRA_DEVICE_ID_EXTRA, deviceId);
        starter.putExtra(EXTRA_PUSH_MSG_EXTRA, pushMsg);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_video);
        // Views must be bound before anything touches rlPortraitTitleBar or the back button.
        ButterKnife.bind(this);
        // Extras are read before the fragment is built because WarnRecordFragment.newInstance
        // takes deviceId and pushMsg.
        onCruiseConfSaved();
        showRecordFragment();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // USER lets the sensor and the user's rotation setting choose the orientation instead of
        // fixing it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    private void applyOrientation(int newOrientation) {
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlPortraitTitleBar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        } else {
            rlPortraitTitleBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        }
    }

    private void onCruiseConfSaved() {
        pushMsg=(PushMsg) getIntent().getSerializableExtra(EXTRA_PUSH_MSG_EXTRA);
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID_EXTRA);
    }

    private void showRecordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = WarnRecordFragment.newInstance(deviceId, DeviceKind.CLOUD_SINGLE,pushMsg);
        ft.replace(R.id.fl_fragment, fragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost that this transaction may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only an explicitly requested landscape is undone here; while the request is still the
        // USER value set in onCreate, back falls through and closes the activity even when the
        // device is held sideways.
        if(getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.onBackPressed();
        }
    }
}
