package com.zendanor.video.device.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.garviza.video.plugin.R;
import com.velravik.sdk.PlatformServicesTest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.player.SPlayerTest;
import com.zendanor.video.broadcast.PushMsgBroadCastReceiver;
import com.zendanor.video.device.videotype.LiveVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.VelravikApplication;
import camera.Camera;

import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 72: a tap on an alarm notification opens the legacy live view, which plays the camera. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveLandsVideoActivityTest {

    @After
    public void tearDown() {
        SPlayerTest.closeCamera();
    }

    @Test
    public void theAlarmNotificationOpensTheLegacyLiveViewWithTheCamerasVideo() {
        PlatformServicesTest.openPlatform().addCamera("c314-0001", "Camera");
        Camera.get().reset();
        PlatformServicesTest.hostCode();
        VelravikApplication.getInstance().setUserRole("owner");
        Application app = RuntimeEnvironment.getApplication();
        PushMsg msg = new PushMsg();
        msg.setMsgType(PushMsgType.MOTION);
        msg.setAlarmDeviceId("c314-0001");
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION).putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, msg));
        until("the notification", () -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();

        Activity live = Robolectric.buildActivity(MainLiveLandsVideoActivity.class, tap).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        until("the live fragment", () -> ((MainLiveLandsVideoActivity) live).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveVideoFragment));
        until("the camera's video", () -> Camera.get().isStreaming("video"));
    }
}
