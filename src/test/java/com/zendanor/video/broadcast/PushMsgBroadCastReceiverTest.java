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
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION)
                .putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, msg));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainLiveLandsVideoActivity.class.getName(), tap.getComponent().getClassName());
        boolean announced = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= PushMsgBroadCastReceiver.NEW_MSG_ACTION.equals(sent.getAction());
        }
        assertTrue(announced);
    }
}
