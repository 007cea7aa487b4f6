/*
 * Sends alarm broadcasts through the application, as the host sends them, so the receiver
 * registered for ALARM_MSG_ACTION handles them. The test then inspects Robolectric's notification
 * manager and its log of sent broadcasts. One push must give one notification whose tap intent
 * targets MainLiveLandsVideoActivity, plus a NEW_MSG_ACTION broadcast. Two pushes from different
 * devices must give two notifications, each still pointing at its own device.
 */
package com.zendanor.video.broadcast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An alarm push broadcast (as the host sends it) reaches the manifest's receiver, which shows a
 * notification whose tap opens the legacy live view, and announces the new message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgBroadCastReceiverTest {

    @Test
    public void anAlarmPushShowsANotificationThatOpensTheLegacyLiveView() {
        Application app = RuntimeEnvironment.getApplication();
        PushMsg msg = new PushMsg();
        msg.setMsgId("7");
        msg.setMsgType(PushMsgType.MOTION);
        msg.setAlarmDeviceId("c314-0001");
        // The PushMsg travels as an extra under EXTRA_MSG_KEY, as the receiver reads it.
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION)
                .putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, msg));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent reads the intent held by the PendingIntent without firing it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainLiveLandsVideoActivity.class.getName(), tap.getComponent().getClassName());
        boolean announced = false;
        // Every sent broadcast is scanned, because the alarm broadcast itself is in the log as
        // well.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= PushMsgBroadCastReceiver.NEW_MSG_ACTION.equals(sent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void aLaterPushFromAnotherDeviceLeavesTheFirstNotificationOpeningItsOwnDevice() {
        Application app = RuntimeEnvironment.getApplication();
        PushMsg first = new PushMsg();
        first.setMsgId("7");
        first.setMsgType(PushMsgType.MOTION);
        first.setAlarmDeviceId("c314-0001");
        PushMsg second = new PushMsg();
        second.setMsgId("8");
        second.setMsgType(PushMsgType.SMOKE_DETECTOR);
        second.setAlarmDeviceId("c314-0002");
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION)
                .putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, first));
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION)
                .putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, second));
        // A single idle delivers both queued broadcasts, in the order sent.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two notifications means the second push posted under its own id rather than replacing
        // the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // 1001: the motion push's notification id (the smoke push has its own).
        Intent tap = shadowOf(shadowOf(manager).getNotification(1001).contentIntent).getSavedIntent();
        // The first notification's tap still names the first device, so the second push did not
        // overwrite its extras.
        assertEquals("c314-0001", tap.getStringExtra(MainLiveLandsVideoActivity.EXTRA_DEVICE_ID));
    }
}
