/*
 * Reads and changes a device's status on channel 1 through the device SDK's command channel and
 * reports results on the main thread to the DeviceStatusCallback given at construction. After a
 * successful change, setDeviceStatus pushes the matching online or sleep state to the platform
 * through updateSleepStatus. It also stores the same state on the cached Device. The platform
 * call's results are not reported to the callback.
 */
package com.garviza.video.plugin.c314.setting.devicestatus;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetDevStatusRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.device.service.response.GetDevStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetSleepStatusResult;
import com.velravik.sdk.utils.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class DeviceStatusPresenter implements CameraPresenter {

    /**
     * Success handlers skip the call when this is null.
     */
    private DeviceStatusCallback callback;

    public DeviceStatusPresenter(DeviceStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadDeviceStatus(final String uuid) {
        // The device is used without a null check, so uuid must already be in DeviceCache when
        // this is called.
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(uuid).getCmdDeviceInfo();
        GetDevStatusRequest getDevStatusRequest = new GetDevStatusRequest();
        getDevStatusRequest.setCh_no(1);
        LogUtil.i("-----device status---","deviceId==="+uuid);
        Velravik.get().getDeviceSdk().command().getDevStatus(cmdDeviceInfo, getDevStatusRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevStatusResponse>() {
                               @Override
                               public void call(GetDevStatusResponse getDevStatusResponse) {
                                   LogUtil.i("-----device status---","status==="+getDevStatusResponse.getStatus());
                                   if (callback != null) {
                                       callback.onStatusLoaded(getDevStatusResponse.getStatus());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Load failures get a "get=" prefix while set failures pass the
                                // raw message, so a receiver can tell the two apart by text.
                                callback.onRequestFailed("get=" + throwable.toString());
                            }
                        });
    }

    @Override
    public void setDeviceStatus(final String uuid, final int status) {
        Device mDevice = DeviceCache.getInstance().getDevice(uuid);
        // When the device is not cached, no request is sent and the callback hears nothing.
        if (mDevice != null) {
            CmdDeviceInfo cmdDeviceInfo = mDevice.getCmdDeviceInfo();
            SetDevStatusRequest setDevStatusRequest = new SetDevStatusRequest();
            setDevStatusRequest.setCh_no(1);
            setDevStatusRequest.setStatus(status);
            Velravik.get().getDeviceSdk().command().setDevStatus(cmdDeviceInfo, setDevStatusRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseCmdResponse>() {
                                   @Override
                                   public void call(BaseCmdResponse baseCmdResponse) {
                                       if (callback != null) {
                                           callback.onStatusUpdated(status);
                                       }
                                       // Status 0 maps to ONLINE and every other value to SLEEP;
                                       // for example, status 1 leads to SLEEP on both the platform
                                       // and the cached device. The callback hears about the
                                       // change before either update.
                                       if (status==0){
                                           updateSleepStatus(uuid, OnlineType.ONLINE);
                                           mDevice.setOnlineType(OnlineType.ONLINE);
                                       }else {
                                           updateSleepStatus(uuid, OnlineType.SLEEP);
                                           mDevice.setOnlineType(OnlineType.SLEEP);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    callback.onRequestFailed(throwable.getMessage());
                                }
                            });
        }
    }

    /**
     * V5接口 设置休眠状态
     * @param type
     */
    @Override
    public void updateSleepStatus(String uuid,OnlineType type) {
        // The request carries one body, holding the device id and the online type's number.
        SetSleepStatusRequest.Body body = new SetSleepStatusRequest.Body();
        body.online = type.getNum();
        body.device_id = uuid;
        ArrayList<SetSleepStatusRequest.Body> bodies = new ArrayList<>();
        bodies.add(body);
        // Both handlers are empty, so the result is dropped. Passing an error action still keeps
        // RxJava from raising its missing-error-handler exception when the call fails.
        Velravik.get().getDeviceInfoService().setSleepStatus(1, bodies)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetSleepStatusResult>() {
                    @Override
                    public void call(SetSleepStatusResult setSleepStatusResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                       
                    }
                });
    }

}
