/*
 * Receives a device launch, stores its extras in the application instance and forwards to a video
 * activity chosen by device type. onCreate hands straight to onCruiseConfSaved, which reads
 * thirteen extras and, with a non-empty uuid, calls start. start records the device type, sets
 * MainLiveLandsVideoActivity as the target class for Q1 and Q1Lite or SpecialVideoActivity for
 * C314, and builds a new bundle from its arguments. Values left out of that bundle, such as the
 * access id, role and open id, reach the next screen only through the application instance.
 */
package com.zendanor.video.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.VelravikApplication;

import com.garviza.video.plugin.c314.SpecialVideoActivity;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.util.ToastUtil;

/**
 * Entry activity. It copies the incoming extras into VelravikApplication.getInstance(), relaunches through
 * start with DeviceType2.C314, and then finishes itself.
 */
public class MainLiveVideoActivity extends BaseActivity {

    public static final String EXTRA_UUID = "uuid";
    private String deviceUuid;

    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_DEVICE_ROOM_NAME = "deviceRoomName";
    public static final String EXTRA_ROOM_LIST = "roomList";
    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_ACCESS_ID = "accessId";
    public static final String EXTRA_INVOKE_INTENT = "invoke_intent";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_ROLE = "role";
    public static final String EXTRA_SDK_VERSION = "sdkVersion";
    public static final String EXTRA_HAS_NEW_VERSION = "hasDeviceNewVersion";
    public static final String EXTRA_OPEN_ID = "openId";

    public static void start(Context context, String cid,String deviceId, String deviceName, String
            deviceRoomName,
            String[] roomList, String mac, DeviceType2 deviceType2,
                             String extra, String extras,String sdkVersion, boolean hasDeviceNewVersion) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stored before the class is chosen, so the launched screen can read the type from the
        // application instance.
        VelravikApplication.getInstance().setDeviceType(deviceType2);
        // For any other DeviceType2, no class is set on the intent.
        if (deviceType2 == DeviceType2.Q1 || deviceType2 == DeviceType2.Q1Lite) {
            intent.setClass(context, MainLiveLandsVideoActivity.class);
        } else if (deviceType2 == DeviceType2.C314) {
            intent.setClass(context, SpecialVideoActivity.class);
        }
        // cid goes in under the uuid key, which MainLiveLandsVideoActivity reads as the device
        // uuid.
        bundle.putString(EXTRA_UUID, cid);
        bundle.putString(EXTRA_DEVICE_NAME, deviceName);
        bundle.putString(EXTRA_DEVICE_ROOM_NAME, deviceRoomName);
        bundle.putStringArray(EXTRA_ROOM_LIST, roomList);
        bundle.putString(EXTRA_DEVICE_ID, deviceId);
        bundle.putString(EXTRA_MAC, mac);
        bundle.putString(EXTRA_INVOKE_INTENT, extra);
        bundle.putString(EXTRA_EXTRAS, extras);
        intent.putExtras(bundle);
        context.startActivity(intent);
        LogUtil.e("PLUGINTEST","MainLiveVideoActivity  startActivity");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All work happens in onCruiseConfSaved; no layout is set here.
        super.onCreate(savedInstanceState);
        LogUtil.e("PLUGINTEST","MainLiveVideoActivity  onCreate");
        onCruiseConfSaved();
    }
    public void onCruiseConfSaved() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String uuid = bundle.getString(EXTRA_UUID);
            String deviceId = bundle.getString(EXTRA_DEVICE_ID);
            String deviceName = bundle.getString(EXTRA_DEVICE_NAME);
            String deviceRoomName = bundle.getString(EXTRA_DEVICE_ROOM_NAME);
            String[] roomList = bundle.getStringArray(EXTRA_ROOM_LIST);
            String mac = bundle.getString(EXTRA_MAC);
            String accessId = bundle.getString(EXTRA_ACCESS_ID);
            String invoke = bundle.getString(EXTRA_INVOKE_INTENT);
            String extras = bundle.getString(EXTRA_EXTRAS);
            String role = bundle.getString(EXTRA_ROLE);
            String sdkVersion = bundle.getString(EXTRA_SDK_VERSION);
            // getBoolean returns false for an absent key, so a missing flag reads as no new
            // version.
            boolean hasDeviceNewVersion = bundle.getBoolean(EXTRA_HAS_NEW_VERSION);
            String openId = bundle.getString(EXTRA_OPEN_ID);

            VelravikApplication.getInstance().setDeviceUuid(uuid);
            VelravikApplication.getInstance().setDeviceSn(deviceId);
            VelravikApplication.getInstance().setDeviceName(deviceName);
            VelravikApplication.getInstance().setDeviceRoomName(deviceRoomName);
            VelravikApplication.getInstance().setRoomList(roomList);
            VelravikApplication.getInstance().setMacAddress(mac);
            // The access id becomes the device token that MainLiveLandsVideoActivity.onCreate
            // passes when it binds the host service.
            VelravikApplication.getInstance().setDeviceToken(accessId);
            VelravikApplication.getInstance().setInvokeIntent(invoke);
            VelravikApplication.getInstance().setExtras(extras);
            VelravikApplication.getInstance().setUserRole(role);
            VelravikApplication.getInstance().setSdkVersion(sdkVersion);
            VelravikApplication.getInstance().setHasDeviceNewVersion(hasDeviceNewVersion);
            VelravikApplication.getInstance().setOpenId(openId);

            deviceUuid = uuid;

            LogUtil.s("special", " role : " + role);
            LogUtil.e("special", " openId : " + openId);

            // The relaunch always passes C314 and takes every value back from
            // VelravikApplication.getInstance(). finish keeps this activity off the back stack. With an empty
            // uuid, a toast is shown and the activity stays open.
            if (!TextUtils.isEmpty(deviceUuid)) {
                MainLiveVideoActivity.start(this, deviceUuid,
                        VelravikApplication.getInstance().getDeviceSn(), VelravikApplication.getInstance().getDeviceName(),
                        VelravikApplication.getInstance().getDeviceRoomName(), VelravikApplication.getInstance().getRoomList(),
                        VelravikApplication.getInstance().getMacAddress(), DeviceType2.C314,
                        VelravikApplication.getInstance().getInvokeIntent(), VelravikApplication.getInstance().getExtras(),
                        VelravikApplication.getInstance().getSdkVersion(), VelravikApplication.getInstance().hasDeviceNewVersion());
                finish();
            } else {
                ToastUtil.showToast(this, "未获取到设备ID");
            }
        } else {
            ToastUtil.showToast(this, "未获取到设备ID");
            // On a fresh activity deviceUuid is still null here, so this clears any uuid stored by
            // an earlier launch.
            VelravikApplication.getInstance().setDeviceUuid(deviceUuid);
        }
    }
}
