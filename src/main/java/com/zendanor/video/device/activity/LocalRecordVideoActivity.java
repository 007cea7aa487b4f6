/*
 * Plays a local recording for a device. start puts the device id and file path into the intent,
 * and onCreate reads them and places a LocalRecordFragment in fl_fragment. The activity remembers
 * the last orientation it applied: landscape hides the title bar and sets fullscreen, and portrait
 * shows the bar and clears fullscreen. Back finishes from portrait and otherwise requests
 * portrait.
 */
package com.zendanor.video.device.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.videotype.LocalRecordFragment;

public class LocalRecordVideoActivity extends BaseActivity {

    LocalRecordFragment fragment;

    String deviceId;

    String filePath;

    @BindView(R.id.btn_back)
    ImageView ivBackBtn;
    @BindView(R.id.rl_portrait_title_bar)
    RelativeLayout mRlTitleBar;

    /**
     * Last orientation handled by applyOrientation. It starts as portrait, so a first portrait
     * change is skipped and back finishes until a landscape change arrives.
     */
    private int currentOrientation= Configuration.ORIENTATION_PORTRAIT;

    public static void start(Context context, String deviceId,String filePath){
        Intent starter = new Intent(context, LocalRecordVideoActivity.class);
        // These literal keys must match the ones onCruiseConfSaved reads.
        starter.putExtra("filePath",filePath);
        starter.putExtra("deviceId",deviceId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record_video);
        ButterKnife.bind(this);
        onCruiseConfSaved();
        showRecordFragment();
    }

    private void onCruiseConfSaved() {
        deviceId = getIntent().getStringExtra("deviceId");
        filePath=getIntent().getStringExtra("filePath");
    }

    private void showRecordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = LocalRecordFragment.newInstance(deviceId, DeviceKind.RECORD,filePath);
        ft.replace(R.id.fl_fragment, fragment);
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onBackPressed() {
        // From landscape, the first back only requests portrait. Once a portrait configuration
        // reaches applyOrientation, currentOrientation becomes portrait and the next back
        // finishes; the portrait request also keeps the screen upright afterwards.
        if(currentOrientation==Configuration.ORIENTATION_PORTRAIT)
            finish();
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void applyOrientation(int newOrientation) {
        if (newOrientation == currentOrientation)
            return;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRlTitleBar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mRlTitleBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        }
        // The value is stored even when neither branch matched; e.g. ORIENTATION_UNDEFINED (0) is
        // recorded, so back then requests portrait rather than finishing.
        currentOrientation = newOrientation;
    }
}
