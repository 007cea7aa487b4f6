/*
 * Opens the calling screen for one device. start() puts the device id in the intent under "devId",
 * and onCreate reads it back from the same key. It then places a CallingVideoFragment for that id,
 * as DeviceKind.ONLINE_IPC, into the video_main container. It also hands the activity's
 * call_status TextView to the fragment, which writes the elapsed call time there.
 */
package com.garviza.video.plugin.c314.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.DeviceKind;

public class CallingActivity extends BaseActivity {
    @BindView(R.id.call_status)
    TextView tvCallStatus;
    private CallingVideoFragment videoFragment;
    private String deviceId;

    /**
     * onCreate reads the id back from this same "devId" extra, so any other launch path must use
     * that key.
     */
    public static void start(Context context, String deviceId) {
        Intent starter = new Intent(context, CallingActivity.class);
        starter.putExtra("devId", deviceId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        // Binding and readDeviceId must both run before setupFragment, since tvCallStatus and
        // deviceId are passed to the fragment there.
        ButterKnife.bind(this);
        readDeviceId();
        setupFragment();
    }


    private void readDeviceId() {
        deviceId = getIntent().getStringExtra("devId");
    }

    private void setupFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        videoFragment = CallingVideoFragment.newInstance(deviceId, DeviceKind.ONLINE_IPC);
        fragmentTransaction.replace(R.id.video_main, videoFragment);
        // The commit is scheduled rather than run at once, so the fragment's views don't exist yet
        // when setStatusView runs; that call only stores the reference.
        fragmentTransaction.commitAllowingStateLoss();
        videoFragment.setStatusView(tvCallStatus);
    }

}
