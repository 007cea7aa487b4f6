package com.garviza.video.plugin.c314;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.call.CallingActivity;
import com.garviza.video.plugin.c314.call.listener.VoipCallListener;
import com.garviza.video.plugin.c314.call.service.AudioService;
import com.garviza.video.plugin.c314.call.voip.VoipCallPresenter;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.zendanor.video.base.context.BaseActivity;

/**
 * The incoming-call screen for a call from the camera (RemoteControlService starts it while the
 * platform's call is live). It rings (AudioService) and shows the caller. Answering sets the VoIP
 * state ACCEPT and opens the call screen; declining sets REFUSE; the screen closes once the state
 * is set, or when the polled state says the call was answered elsewhere.
 */
public class VoipCallActivity extends BaseActivity implements VoipCallListener, View.OnClickListener {
    private String deviceId;
    private VoipCallPresenter presenter;

    /**
     * @param nickName the caller shown; empty shows the camera's name
     */
    public static void start(Context context, String nickName, String deviceId) {
        Intent starter = new Intent(context, VoipCallActivity.class);
        starter.putExtra("nickName", nickName);
        starter.putExtra("devId", deviceId);
        // Started from the plug-in's service, outside any activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voip_call);
        deviceId = getIntent().getStringExtra("devId");
        String caller = getIntent().getStringExtra("nickName");
        ((TextView) findViewById(R.id.tv_voip_caller)).setText(TextUtils.isEmpty(caller) ? VelravikApplication.getInstance().getDeviceName() : caller);
        findViewById(R.id.tv_voip_accept).setOnClickListener(this);
        findViewById(R.id.tv_voip_refuse).setOnClickListener(this);
        startService(new Intent(this, AudioService.class));
        presenter = new VoipCallPresenter(this);
        presenter.startPolling(1006, deviceId, AccountType.HUAWEI, null, 0, 0, null, null, null, 0);
    }

    @Override
    public void onClick(View v) {
        stopRinging();
        if (v.getId() == R.id.tv_voip_accept) {
            presenter.sendVoipState(1006, deviceId, MsgStatus.ACCEPT);
            CallingActivity.start(this, deviceId);
        } else {
            presenter.sendVoipState(1006, deviceId, MsgStatus.REFUSE);
        }
    }

    /** The call was answered on another phone. */
    @Override
    public void onStatusChanged(MsgStatus msgStatus) {
        finish();
    }

    @Override
    public void onCallEnded() {
        finish();
    }

    @Override
    protected void onDestroy() {
        stopRinging();
        super.onDestroy();
    }

    private void stopRinging() {
        presenter.stopPolling();
        stopService(new Intent(this, AudioService.class));
    }
}
