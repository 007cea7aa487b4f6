/*
 * Receives push broadcasts under two action strings. Alarm intents carry a PushMsg and system
 * intents an SdkBaseSysMsg, both under EXTRA_MSG_KEY, and each is handed to the NotificationHelper
 * singleton. After any non-null intent, including one matching neither action, it sends an
 * INTENT_NEW_MSG broadcast so that listeners learn of unread messages.
 */
package com.zendanor.video.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.notification.NotificationHelper;

public class PushMsgBroadCastReceiver extends BroadcastReceiver {
    /** 报警消息推送action */
    public static final String ALARM_MSG_ACTION = "com.haique.video.sdk.intent.ACTION_ALARM_MSG_2";

    /** 系统消息推送action */
    public static final String SYS_MSG_ACTION = "com.haique.video.sdk.intent.ACTION_SYS_MSG_2";

    /** 广播携带消息实体时的key名字 */
    public static final String EXTRA_MSG_KEY = "extra_msg";
    /**
     * Action of the follow-up broadcast sent by sendNewMsgBroadcast after every non-null intent.
     */
    public static final String NEW_MSG_ACTION = "INTENT_NEW_MSG";
    /**
     * 接收到广播的相关操作
     *
     * @param context
     *            将要启动的组件的上下文
     * @param intent
     *            意图本身
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("dog","PushMsgBroadCastReceiver - onReceive");
        if (intent == null){
            return;
        }
        if (ALARM_MSG_ACTION.equals(intent.getAction())) {
            LogUtil.d("dog","PushMsgBroadCastReceiver - INTENT_ACTION_ALARM_MSG");
            // The extra is cast directly, so the sender must put a PushMsg under EXTRA_MSG_KEY for
            // this action.
            PushMsg msg = (PushMsg) intent.getSerializableExtra(EXTRA_MSG_KEY);
            LogUtil.d("dog","PushMsgBroadCastReceiver - msgId = "+msg.getMsgId());
            NotificationHelper.getInstance().notifyPush(msg);
        }else if(SYS_MSG_ACTION.equals(intent.getAction())){
            // For the system action, the same key must hold an SdkBaseSysMsg.
            SdkBaseSysMsg sysMsg = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG_KEY);
            NotificationHelper.getInstance().notifySystem(sysMsg);
        }
        // This runs for every non-null intent, whichever branch matched or none did.
        sendNewMsgBroadcast(context);
    }

    /**
     * 通知新消息未读
     */
    private void sendNewMsgBroadcast(Context context) {
        // The broadcast carries only the action and no extras, so receivers learn just that
        // something new arrived.
        Intent intent = new Intent();
        intent.setAction(NEW_MSG_ACTION);
        context.sendBroadcast(intent);
    }
}
