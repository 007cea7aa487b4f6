package com.zendanor.video.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.message.model.WarningMessageType;

/**
 * This class handles the basic notification function, including warnings notification and system
 * notification. All the notification split two case: push alarm and system message.
 */
public class NotificationHelper {

    /**
     * key singleton members
     */
    private volatile static NotificationHelper instance;

    //定义每个类型对应一个notifyId，让不同的通知不会被替换
    private static final int ID_PUSH = 1001; //default notifyId for any push alarm
    /**
     * One id per type means a new notification of a type replaces the previous one of that type,
     * while different types stay side by side.
     */
    private static final int ID_SMOKE = 1002; //烟雾
    private static final int ID_DOOR = 1003; //门磁
    private static final int ID_SHARE = 1004; //被分享
    private static final int ID_PAY = 1005; //付费相关系统消息

    /**
     * Construction method.
     */
    private NotificationHelper() {

    }

    /**
     * Singleton model.
     *
     * @return single instance
     */
    public static NotificationHelper getInstance() {
        // Double-checked locking. The field is volatile so other threads never see a partly
        // constructed instance.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Notice push alarm.
     *
     * @param msg push msg
     */
    public void notifyPush(PushMsg msg) {
        showPushNotification(msg);
    }

    public void notifySystem(SdkBaseSysMsg msg) {
        showSystemNotification(msg);
    }


    /**
     * Show push alarm notification.
     *
     * @param msg alarm msg
     */
    public void showPushNotification(PushMsg msg) {
        LogUtil.e("pushMsg", "pushMsg fwType = " + msg.getMsgType() + "; deviceId = " + msg.getAlarmDeviceId() + "; push_id = " + msg.getMsgId());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(VelravikApplication.instance);
        builder.setAutoCancel(true);

        int rStringId = WarningMessageType.getWarningMessageType(msg).getRInt();
        // Lock messages use a generated description as the title; all other types use the type's
        // string resource.
        if (msg.getMsgType() == PushMsgType.LOCK_STATE_CHANGE
                || msg.getMsgType() == PushMsgType.LOCK_ADD_USER) {
            builder.setContentTitle(WarningMessage.getWarnMsgDesc(msg));
        } else {
            builder.setContentTitle(VelravikApplication.instance.getString(rStringId));
        }
        DeviceCache.getInstance().getDevice(msg.getAlarmDeviceId());
        //alarm icon
        int iconId = WarningMessage.getWarnMsgIconId(msg);
        builder.setSmallIcon(iconId);
        //alarm name
        builder.setTicker(VelravikApplication.instance.getString(rStringId));
        Intent intent = new Intent();

        // isAppKilled returns false, so the intent here always targets MainLiveLandsVideoActivity
        // with the device id (as its uuid and device id).
        if (isAppKilled()) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            LogUtil.e("pushMsg", "app is killed");
        } else {
            LogUtil.e("dog", "app is alive");
            intent.setClass(VelravikApplication.instance, MainLiveLandsVideoActivity.class);
            intent.setAction("pushMsg");
            //设备id
            intent.putExtra(MainLiveLandsVideoActivity.EXTRA_UUID, msg.getAlarmDeviceId());
            intent.putExtra(MainLiveLandsVideoActivity.EXTRA_DEVICE_ID, msg.getAlarmDeviceId());
        }
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // reuses an existing instance and closes anything above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is derived from the device id, so each device gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT only refreshes the extras of a PendingIntent for the same device.
        int requestCode = String.valueOf(msg.getAlarmDeviceId()).hashCode();
        builder.setContentIntent(PendingIntent.getActivity(VelravikApplication.instance, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager manager = (NotificationManager) VelravikApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Set after build(), so sound, vibration and lights are all turned on whatever the builder
        // held.
        notification.defaults = Notification.DEFAULT_ALL;
        int notifyId = getNotifyId(msg.getMsgType());
        manager.notify(notifyId, notification);
        LogUtil.e("pushMsg", "notify");
    }

    public void showSystemNotification(SdkBaseSysMsg msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(VelravikApplication.instance);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_move_alarm);
        // A single space is used for the content text and the ticker.
        builder.setContentText(" ");
        builder.setTicker(" ");
        Intent intent = new Intent();

        if (isAppKilled()) {
            intent.setAction(Intent.ACTION_MAIN);
        } else {
            intent.setAction("velravik.video.sysmsg");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(VelravikApplication.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) VelravikApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        // Only share and pay messages are posted. Any other SdkBaseSysMsg builds a notification
        // that is never shown.
        if (msg instanceof SdkShareSysMsg) {
            //share message
            manager.notify(ID_SHARE, notification);
        } else if (msg instanceof SdkPaySysMsg) {
            //pay message
            manager.notify(ID_PAY, notification);
        }
    }

    /**
     * Clear all notifications.
     */
    public void cancelAll() {
        // Removes every notification this app has posted, not just the ones made here.
        NotificationManager notificationManager = (NotificationManager) VelravikApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Gets app is killed.
     *
     * @return the app is killed
     */
    private boolean isAppKilled() {
        return false;
    }


    /**
     * Gets notify id.
     *
     * @param fwType alarm fw type
     * @return notify id
     */
    private int getNotifyId(PushMsgType fwType) {
        int notifyId;

        // Door open and close share one id, so a close replaces a still-shown open notice.
        // Unlisted types all fall back to ID_PUSH and replace each other.
        if (fwType == PushMsgType.SMOKE_DETECTOR) {
            //烟雾
            notifyId = ID_SMOKE;
        } else if (fwType == PushMsgType.DOOR_MAGNETIC_OPEN
                || fwType == PushMsgType.DOOR_MAGNETIC_CLOSE) {
            //门磁
            notifyId = ID_DOOR;
        } else {
            //其他类型
            notifyId = ID_PUSH;
        }
        return notifyId;
    }

}
