/*
 * Bound service through which the smart-home host calls into this plugin; each call passes a JSON
 * string to the binder. When functionName is "deleteShareDevice", the current device is recorded
 * as removed from sharing and a listener is notified. Any other call stores the device serial and
 * name on the VelravikApplication singleton and starts the VoIP chain. That chain gets a code from
 * SmarthomeManager2, trades it for an access token, queries the call state, and then either opens
 * VoipCallActivity or posts a notification. The device serial, name and code travel between these
 * steps through the application singleton, not as arguments.
 */
package com.zendanor.video.remote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.VoipCallActivity;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdMode;
import com.velravik.sdk.platform.result.v5.message.GetVoipStateResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;
import com.zendanor.video.ControlCallbackInterface;
import com.zendanor.video.preference.PreferenceStore;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RemoteControlService extends Service {
    private static final String TAG = RemoteControlService.class.getSimpleName() ;
    /**
     * Holds remote callback interfaces so that they can be unregistered together when the service
     * is destroyed.
     */
    RemoteCallbackList<ControlCallbackInterface> callbackList = new RemoteCallbackList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
         // kill unregisters every callback in the list, and any later register call on it fails.
         // It must therefore run only when the service is going away.
         callbackList.kill();
    }


    /**
     * Returns as soon as the code request is issued, and all results arrive in the callbacks
     * below. It reads the device serial from the application, so call must have stored it first.
     */
    private void authorizeHuaweiVoip(final Context context, final IRemoteControlCallback callback){
        LogUtil.s(TAG,  "VOIP "+"getHmsCode ");
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).getHmsCode(new ICallback() {

            @Override
            public void onSuccess(int resultCode, String hmsCode,String extra) {
                String code = hmsCode;
                // The token request below reads the code back from the application rather than
                // from hmsCode, so this store must come first.
                VelravikApplication.getInstance().setHmsCode(code);
                LogUtil.s("HTTPRequest", "VOIP get huawei code success");
                //华为校验
                AccountService.getService().produceAccessToken(1006, AccountType.HUAWEI, VelravikApplication.getInstance().getHmsCode(),
                        0, 0, MetaDataUtil.getHuaweiAuthAppid(getApplicationContext()), "",
                        VelravikApplication.getInstance().getClientId(), VelravikApplication.getInstance().getDeviceSn(), "1.0.0.0.9", "100009", ThirdMode.CODE.getType())
                        .flatMap(new Func1<ProduceAccessTokenResult, Observable<GetVoipStateResult>>() {
                            // getVoipState is requested only after the token exchange succeeds. A
                            // failure in either step goes to the error action instead of the
                            // success action.
                            @Override
                            public Observable<GetVoipStateResult> call(ProduceAccessTokenResult produceAccessTokenResult) {
                                LogUtil.s(TAG,  "VOIP "+"Remote: " + " velravik produceT(code) success");
                                //produceAccess token 成功
                                return MessageService.getService().getVoipState(1006,VelravikApplication.getInstance().getDeviceSn());
                            }
                        })
                        .subscribe(new Action1<GetVoipStateResult>() {
                            @Override
                            public void call(final GetVoipStateResult getVoipStateResult) {
                                //getVoipState
                                    LogUtil.s(TAG,  "VOIP "+"Remote:  velravik get voip state(code) success" + " MsgStatus : " + getVoipStateResult.getMsgStatus()
                                            + " getCreatetime: " + getVoipStateResult.getCreatetime()
                                            +" System.currentTimeMillis() : " + System.currentTimeMillis());
                                // The server createtime is compared in seconds. For example, with
                                // a current time of 1,000,400 s and a createtime of 1,000,200 s,
                                // the age is 200, which is under 300, so the call counts as still
                                // live.
                                if (System.currentTimeMillis() / 1000 - getVoipStateResult.getCreatetime() < 300) {
                                    // For a live call, ACCEPT posts an "already accepted"
                                    // notification. Any other state opens the call screen for the
                                    // stored device serial.
                                    if (getVoipStateResult.getMsgStatus() == MsgStatus.ACCEPT) {
                                        LogUtil.s(TAG,  "VOIP "+"Remote: "+ "velravik voip msg(code) already  ACCEPT");

                                        showVoipNotification(context,  MsgStatus.ACCEPT);

                                    } else {
                                        LogUtil.s(TAG,  "VOIP "+"Remote:velravik VoipCallActivity.startActivity(code),  ");
                                        VoipCallActivity.start(context, "", VelravikApplication.getInstance().getDeviceSn());
                                    }
                                } else {
                                    // For a call older than the limit, only NO_ANSWER posts a
                                    // notification. Every other state is just logged.
                                    if (getVoipStateResult.getMsgStatus() == MsgStatus.NO_ANSWER) {
                                        LogUtil.s(TAG,  "VOIP "+"Remote: velravik voip msg timeout NO_ANSWER(code) ");
                                        showVoipNotification(context,  MsgStatus.NO_ANSWER);
                                    }
                                    LogUtil.s(TAG,  "VOIP "+"Remote:"+ " velravik  voip msg timeout (code)"
                                            +",systemTime = " + System.currentTimeMillis() + "; voipStateCreate Time = " + getVoipStateResult.getCreatetime());
                                }
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // ex stays empty unless the error is a PlatformApiError, in which
                                // case it holds the platform code followed by the description.
                                String ex = "";
                                if (throwable instanceof PlatformApiError) {
                                    ex = ((PlatformApiError) throwable).getPlatformErrorCode() + " " + ((PlatformApiError) throwable).getErrorDescription();
                                }
                                //获取语音通话状态产生 token 失败 ,或 获取语音通话状态 失败
                                LogUtil.s(TAG,  "VOIP "+"Remote: velravik produceT or get void state (code) failed"  + " throwable : " +throwable.toString() + " description: " + ex);
                            }
                        });



                LogUtil.s("HTTPRequest",  "VOIP "+"huaweiPlatform authorize start");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage,String extra) {
                // When no code is returned, the failure is only logged; no token request or
                // call-state query is made.
                LogUtil.s("HTTPRequest",  "VOIP "+"get huawei code fail " + errorCode+errorMessage);
            }
        }, "HUAWEI_APP_ID");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.s(TAG, "Remote: "+ " onBind ");
        // Each bind gets a new binder that holds this service as its context.
        return new RemoteControlBinder(this);
    }

    private class RemoteControlBinder extends PluginRemoteControlBinder{
        private Context context;

        public RemoteControlBinder(Context context){
            this.context = context;
        }

        @Override
        public void call(String paramsJsonString, final IRemoteControlCallback callback) {
            try {
                // getString throws a JSONException when a key is absent. A payload without
                // functionName is therefore logged by the catch block below and never reaches the
                // VoIP branch.
                JSONObject jsonObject = new JSONObject(paramsJsonString);
                String functionName = jsonObject.getString("functionName");
                if(!TextUtils.isEmpty(functionName) && functionName.equals("deleteShareDevice")){
                    String deviceIds = jsonObject.getString("deviceIds");
                    // deviceIds is itself a string holding a JSON array, and each element of that
                    // array is a further JSON object string, so each level is parsed separately.
                    JSONArray jsonArray = new JSONArray(deviceIds);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String deviceJsonObject =jsonArray.getString(i);
                        JSONObject dev = new JSONObject(deviceJsonObject);
                        String devSn = dev.getString("deviceId");
                        // Only an entry whose id equals the current device serial is saved, and
                        // the listener fires once for each such matching entry.
                        if (devSn.equals(VelravikApplication.getInstance().getDeviceSn())) {
                            saveDeletedShareDevice(context, devSn);
                            if(VelravikApplication.getInstance().getDeleteShareListener() != null) {
                                VelravikApplication.getInstance().getDeleteShareListener().onDeleteShare();
                            }
                        }
                    }

                } else {
                    // The serial is lowercased before it is stored, and every later lookup of the
                    // serial reads this lowercased value.
                    String devSn = jsonObject.getString("devSn").toLowerCase();
                    String devName = jsonObject.getString("devName");
                    VelravikApplication.getInstance().setDeviceSn(devSn);
                    VelravikApplication.getInstance().setDeviceName(devName);
                    LogUtil.s(TAG , "VOIP voipCall");
                    authorizeHuaweiVoip(context ,callback);

                }
            } catch (JSONException e) {
                // A parse error stops the loop part-way through. Entries handled before the error
                // keep their saved state and listener calls.
                e.printStackTrace();
                LogUtil.s(TAG ,"VOIP "+ "JSONException");
            }
        }
    }

    /**
     * 存储删除的共享设备
     */
    private void saveDeletedShareDevice(Context context, String devSn) {
        // The stored value is a comma-separated list with a leading comma. For example, "" becomes
        // ",abc", and then ",abc,def".
        String deleteShareDevices = PreferenceStore.getInstance(context).getStringCached("term_share_delete_device", "");
        // The added trailing comma makes the check match whole ids only. With ",abc" stored, "ab"
        // tests ",abc," for ",ab,", which fails, so "ab" is appended, while a repeated "abc" is
        // found and not appended.
        if (!(deleteShareDevices + ",").contains("," + devSn + ",")) {
            deleteShareDevices += "," + devSn;
        }
        // The list is written back even when nothing was added.
        PreferenceStore.getInstance(context).putStringCached("term_share_delete_device", deleteShareDevices);
    }
    private void showVoipNotification(Context context,   MsgStatus msgStatus) {
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        }
        mBuilder.setContentTitle(context.getString(R.string.huawei_smarthome))
                // 设置大图标
               .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo))
                //小图标
               .setSmallIcon(R.drawable.huawei_app_logo)
                .setWhen(System.currentTimeMillis())
               .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) // 默认声音和振动
                //点击以后自动消失
               .setAutoCancel(true);
        // Only ACCEPT gives the accepted text; the NO_ANSWER passed from the stale branch gives
        // the ignored text.
        if (msgStatus == MsgStatus.ACCEPT) {
            mBuilder.setContentText(context.getString(R.string.notify_talk_already_accept));
        } else {
            mBuilder.setContentText(context.getString(R.string.notify_talk_already_ignore));
        }
        Intent mainIntent = new Intent();
        // setClassName with a Context resolves the component in this context's own package under
        // the given class name.
        mainIntent.setClassName(this, "com.huawei.smarthome.plugin.communicate.HostRemoteControlService");
        JSONObject params = new JSONObject();
        // If a put fails, the error is only printed, and params is sent with whatever fields were
        // added before the failure.
        try {
            params.put("functionName", "voipNotification");
            params.put("uuid", VelravikApplication.getInstance().getDeviceSn());
        } catch (JSONException e){
            e.printStackTrace();
        }
        mainIntent.putExtra("paramsJsonString", params.toString());
        // With a fixed request code and FLAG_UPDATE_CURRENT, each new notification reuses the same
        // PendingIntent and replaces its extras with the latest serial.
        PendingIntent pendingIntent = PendingIntent.getService(this, 1000, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // A fixed notification id means each new VoIP notification replaces the previous one
        // instead of adding another.
        mNotificationManager.notify(10, notification);
    }
}
