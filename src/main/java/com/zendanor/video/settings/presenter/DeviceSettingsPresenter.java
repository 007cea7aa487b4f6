/*
 * Backs a device settings screen. It loads switch, alarm and cloud state into a SettingsView,
 * keeps the selected device ids in PreferenceStore, and deletes or clears devices through the
 * device SDK services. Results come back on the Android main thread, and most handlers check that
 * view is non-null before using it. Several delete and clear outcomes end in
 * removeFromSmarthomeAndNotify or removeFromSmarthome, which remove the device whose serial
 * VelravikApplication holds from SmarthomeManager2. A RemoteCallbackList and two broadcast helpers
 * can send command codes to registered ControlCallbackInterface clients.
 */
package com.zendanor.video.settings.presenter;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.ClearDeviceDataResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.ControlCallbackInterface;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.remote.RemoteControlService;
import com.zendanor.video.settings.cloud.SettingsView;
import com.zendanor.video.settings.device.DeviceRepository;
import com.zendanor.video.settings.device.DeviceRepositoryImpl;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceSettingsPresenter implements SettingsContract {

    /**
     * Set only by installFunc. A new anonymous BaseFunc replaces it on every call.
     */
    private BaseFunc baseFunc;

    /**
     * Takes the simple name of RemoteControlService, not of this presenter.
     */
    private static final String TAG = RemoteControlService.class.getSimpleName();
    SettingsView view;
    DeviceRepository model = new DeviceRepositoryImpl();

    /**
     * The notify helpers read this list only between beginBroadcast and finishBroadcast, as
     * RemoteCallbackList requires.
     */
    RemoteCallbackList<ControlCallbackInterface> callbacks = new RemoteCallbackList<ControlCallbackInterface>();
    // stops at the first callback that fails
    private void notifyCallbacks(int code){
        // beginBroadcast returns the number of registered callbacks. finishBroadcast sits after
        // the catch, so a RemoteException still closes the broadcast before the method returns.
        int len = callbacks.beginBroadcast();
        try {
            for (int i=0;i<len;i++){
                callbacks.getBroadcastItem(i).onCommand(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        callbacks.finishBroadcast();
    }

    // stops at the first callback that fails
    private void notifyCallbacksWithText(int code,int arg, String result){
        // Follows the same begin and finish pairing as notifyCallbacks, but sends
        // onCommandWithArgs with the code, the int argument and the text.
        int len = callbacks.beginBroadcast();
        try {
            for (int i=0;i<len;i++){
                callbacks.getBroadcastItem(i).onCommandWithArgs(code, arg, result);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        callbacks.finishBroadcast();
    }

    public DeviceSettingsPresenter(SettingsView view) {
        this.view = view;
    }

    /**
     * Builds the function for ProductType.SYLPH and installs the device. A NotSupportFuncException
     * is only printed, which leaves baseFunc set but not installed.
     */
    public void installFunc(Device device) {
        baseFunc = new BaseFunc(ProductType.SYLPH) {};
        try {
            baseFunc.install(device);
        } catch (NotSupportFuncException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRecordingState(String deviceId) {
        // Feeds the same showSwitchState as loadAlarmState, so whichever answer arrives last
        // decides the switch. Errors leave the switch unchanged.
        model.isDeviceHidden(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        applyRecordingState(aBoolean);
                    }

                    // The Boolean from isDeviceHidden is passed to the switch unchanged, so true
                    // shows the switch as on.
                    private void applyRecordingState(Boolean aBoolean) {
                        if (view != null) {
                            view.showSwitchState(aBoolean);
                        }
                    }
                });
    }

    /**
     * The selection is stored as one string of ids, each followed by ','. Nothing changes when
     * the device is not in DeviceCache.
     */
    @Override
    public void setDeviceSelected(String deviceId, boolean isChecked) {

        // An id missing from DeviceCache leaves the stored selection untouched, whether the box
        // was checked or unchecked.
        Device device = DeviceCache.getInstance().getDevice(deviceId);//请求取出设备
        if (device != null) {
            //判断是否被勾选
            if (isChecked) {
                String selected = PreferenceStore.getInstance(VelravikApplication.instance).getDeviceId();
                // Appends the id followed by ",": "A1," followed by checking "B2" stores "A1,B2,".
                selected = (selected == null ? "" : selected) + deviceId + ",";
                PreferenceStore.getInstance(VelravikApplication.instance).setDeviceId(selected);
            } else {
                //取消勾选
                String selected = PreferenceStore.getInstance(VelravikApplication.instance).getDeviceId();
                if(null!=selected && selected.length()>0){
                    // Only the first occurrence of the id followed by "," is removed. For example
                    // "A1,B2," with "A1" unchecked becomes "B2,". A
                    // null or empty value is written back unchanged.
                    if (selected.contains(deviceId + ",")) {
                        // Worked case: "A1,B2," with "B2" unchecked gives startIndex 3, tmp "A1,"
                        // and tmp_end taken from index 3 + 2 + 1 = 6, which is "". The result is
                        // "A1,". Checking the same id twice stores it twice, and each uncheck
                        // removes one copy.
                        int startIndex = selected.indexOf(deviceId + ",");
                        String tmp = selected.substring(0, startIndex);
                        String tmp_end = selected.substring((startIndex + deviceId.length() + 1));
                        selected = tmp + tmp_end;
                    }
                }
                // Runs even when nothing was removed, so the value read is written back as is.
                PreferenceStore.getInstance(VelravikApplication.instance).setDeviceId(selected);
            }
        }
    }

    /**
     * An uncached device sends no request. A failed request is ignored, which leaves the switch as
     * it was.
     */
    @Override
    public void loadAlarmState(String deviceId, int chno) {
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            if (device != null) {
                GetAlarmRequest request = new GetAlarmRequest();
                request.setCh_no(chno);
                Velravik.get().getDeviceSdk().command().getAlarm(device.getCmdDeviceInfo(), request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GetAlarmResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(GetAlarmResponse getAlarmResponse) {
                                applyAlarm(getAlarmResponse);
                            }

                            private void applyAlarm(GetAlarmResponse response) {
                                if (view != null) {
                                    // Keeps the latest response in alarmResponse, and only while a
                                    // view is attached.
                                    alarmResponse = response;
                                    AlarmLevel sensitivity = response.getMotion_detection();
                                    int alarmId = alarmLevelToString(sensitivity);
                                    // The switch is off only when both motion and sound detection
                                    // map to alarm_level_close. For example, motion Low with sound
                                    // closed maps to alarm_level_low, so the switch is shown on.
                                    if(alarmId == R.string.alarm_level_close
                                        && alarmLevelToString(response.getOpensound_detection()) == R.string.alarm_level_close){
                                        //如果都关闭了，那么就是关了
                                        view.showSwitchState(false);
                                    }else{
                                        //否则，打开
                                        view.showSwitchState(true);
                                    }
                                }
                            }
                        });
            }
        }

    /**
     * Chooses one of three paths from two checks on the cached device: own and not a sub-device,
     * own sub-device, or not own. Together these conditions cover every combination of the two
     * checks. The device is looked up again for each check.
     */
    @Override
    public void deleteDevice(final String deviceId){
        //判断是否是自己的设备
                if (DeviceHelper.isMyDevice(
                        DeviceCache.getInstance().getDevice(deviceId))
                        && !DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    LogUtil.e("DELETE", "DELETE deleteDevice ");
                    // Both the success and the error handler call removeFromSmarthomeAndNotify, so
                    // the smarthome entry is removed even when the server delete fails.
                    DeviceInfoService.getDeviceInfoService().delDevice(8912, deviceId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserDeviceDelResult>() {
                                @Override
                                public void call(UserDeviceDelResult userDeviceDelResult) {
                                    onDeleted(userDeviceDelResult);
                                }

                                private void onDeleted(UserDeviceDelResult userDeviceDelResult) {
                                    if (view != null) {
                                        LogUtil.e("DELETE", "DELETE UserDeviceDelResult ");
                                        removeFromSmarthomeAndNotify();
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onDeleteError(throwable);
                                }

                                private void onDeleteError(Throwable throwable) {
                                    if (view != null) {
                                        LogUtil.e("DELETE", "DELETE throwable " + throwable.toString());
                                        removeFromSmarthomeAndNotify();
                                    }
                                }
                            });
                } else if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))
                        && DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    // Own sub-devices are deleted through a HubFunc installed on their hub device,
                    // which is read from the cache by getHubDeviceId.
                    HubFunc subdeviceFunc = new HubFunc();
                    Device device = DeviceCache.getInstance().getDevice(deviceId);
                    try {
                        // An install failure is only printed, and deleteSubDevice is still called
                        // afterwards.
                        subdeviceFunc.install(DeviceCache.getInstance().getDevice(device.getHubDeviceId()));
                    } catch (NotSupportFuncException e) {
                        e.printStackTrace();
                    }
                    // Success only shows the empty state and keeps the smarthome entry. Failure
                    // removes the smarthome entry and reports through
                    // removeFromSmarthomeAndNotify.
                    subdeviceFunc.deleteSubDevice(1, deviceId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<DeleteSubDeviceResult>() {
                                @Override
                                public void call(DeleteSubDeviceResult deleteSubDeviceResult) {
                                    onSubDeleted(deleteSubDeviceResult);
                                }

                                private void onSubDeleted(DeleteSubDeviceResult deleteSubDeviceResult) {
                                    if (view != null) {
                                        view.showEmpty();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onSubDeleteError(throwable);
                                }

                                private void onSubDeleteError(Throwable throwable) {
                                    if (view != null) {
                                        removeFromSmarthomeAndNotify();
                                    }
                                }
                            });
                } else if (!DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))) {
                    // For a shared device, success shows the empty state. The error handler calls
                    // removeFromSmarthomeAndNotify without the view check used elsewhere.
                    DeviceInfoService.getDeviceInfoService().delSharedDevice(1, deviceId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserDeviceShareDelResult>() {
                                           @Override
                                           public void call(UserDeviceShareDelResult userDeviceShareDelResult) {
                                               onShareDeleted(userDeviceShareDelResult);
                                           }

                                           private void onShareDeleted(UserDeviceShareDelResult userDeviceShareDelResult) {
                                               if (view != null) {
                                                   view.showEmpty();
                                               }
                                           }
                                       },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            onShareDeleteError(throwable);
                                        }

                                        private void onShareDeleteError(Throwable throwable) {
                                            removeFromSmarthomeAndNotify();
                                        }
                                    });
                }
    }

    /**
     * Fetches with LoadMode.SERVER_ONLY on the io scheduler. A null state and any error are both
     * ignored. showRecords is called without a view null check.
     */
    @Override
    public void loadCloudInfo(final String deviceId) {
                        if (DeviceCache.getInstance().getDevice(deviceId) != null) {
                            CloudInfoRepository.getCloudInfo(DeviceCache.getInstance().getDevice(deviceId), LoadMode.SERVER_ONLY)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<CloudState2>() {
                                        @Override
                                        public void call(CloudState2 cloudState2) {
                                            applyCloudState(cloudState2);
                                        }

                                        private void applyCloudState(CloudState2 cloudState2) {
                                            if (cloudState2 != null) {
                                                view.showRecords(cloudState2);

                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            onCloudError(throwable);
                                        }

                                        private void onCloudError(Throwable throwable) {
                                        }
                                    });
                        }
    }

    /**
     * The numeric arguments are passed exactly as written. On failure the smarthome entry is kept
     * and showNetworkError is shown.
     */
    @Override
    public void clearDeviceData(String deviceId){
        // On success the smarthome entry is removed through removeFromSmarthome, which reports
        // nothing to the view, and then showRetry is shown.
        Velravik.get().getDeviceInfoService()
                .clearDeviceData(8001, deviceId, new int[]{1,2,3,4,5})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClearDeviceDataResult>() {
                               @Override
                               public void call(ClearDeviceDataResult clearDeviceDataResult) {
                                   onCleared(clearDeviceDataResult);
                               }

                               private void onCleared(ClearDeviceDataResult clearDeviceDataResult) {
                                   if (view != null) {
                                       removeFromSmarthome();
                                       view.showRetry();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onClearError(throwable);
                            }
                            private void onClearError(Throwable throwable){
                                LogUtil.e("SETTING", "SETTING clearDeviceData throwable : " + throwable.toString());
                                if (view != null) {
                                    view.showNetworkError();
                                }
                            }
                        });
    }

    /**
     * Written by loadAlarmState's handler with the most recent alarm response, and null until the
     * first response arrives.
     */
    GetAlarmResponse alarmResponse;

    /**
     * Returns a string resource id, not text. Low, Medium and High map to their own labels, and
     * every other level maps to alarm_level_close.
     */
    private int alarmLevelToString(AlarmLevel alarmLevel) {
        int ret = R.string.alarm_level_close;
        switch (alarmLevel) {
            case Low:
                ret = R.string.alarm_level_low;
                break;
            case Medium:
                ret = R.string.alarm_level_medium;
                break;
            case High:
                ret = R.string.alarm_level_high;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Deletes the device id held by VelravikApplication, not an id passed to this presenter. Both
     * outcomes are ignored.
     */
    public void removeFromSmarthome(){
        SmarthomeManager2 manager = SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken());
        manager.deleteDevice(VelravikApplication.getInstance().getDeviceSn(), new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {

            }
            @Override
            public void onFailure(int i, String s, String s1) {

            }
        });
    }

    /**
     * Removes the same device as removeFromSmarthome but reports the outcome. Success shows the
     * empty state. Failure logs the code and both strings and shows the code after " -". Neither
     * callback checks view for null.
     */
    public void removeFromSmarthomeAndNotify(){
        SmarthomeManager2 manager = SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken());
        manager.deleteDevice(VelravikApplication.getInstance().getDeviceSn(), new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                //success
                view.showEmpty();
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                //delete failed
                LogUtil.e("SmarthomeManager2", "删除失败："+i + " s: "+ s +" s1: " +s1);
                // For a failure code of 5, the message shown is " -5".
                view.showMessage(" -"+i);
            }
        });
    }
}
