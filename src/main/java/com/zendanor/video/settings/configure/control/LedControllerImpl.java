/*
 * Issues LED status and function-list commands to a device through the SDK and relays results to a
 * LedView on the Android main thread. Each method resolves the device's command info from
 * DeviceCache, sends a request for channel 1, and subscribes with a success action and an error
 * action. Reads deliver the device's raw status, writes confirm the requested status, and failures
 * of either arrive as error text through the same view method.
 */
package com.zendanor.video.settings.configure.control;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.GetFuncListRequest;
import com.velravik.sdk.device.service.request.GetLedStatusRequest;
import com.velravik.sdk.device.service.request.SetLedStatusRequest;
import com.velravik.sdk.device.service.response.GetFuncListResponse;
import com.velravik.sdk.device.service.response.GetLedStatusResponse;
import com.velravik.sdk.device.service.response.SetLedStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.settings.configure.view.LedView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 灯状态控制器实现
 */
public class LedControllerImpl implements LedController {
    /**
     * View that receives status values and error text; supplied once in the constructor.
     */
    private LedView view;

    public LedControllerImpl(LedView ledView) {
        super();
        this.view = ledView;
    }

    public void getLedStatus(String deviceId) {
        // getDevice is dereferenced directly, so the device must already be cached or this line
        // throws before any command is sent.
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        GetLedStatusRequest request = new GetLedStatusRequest();
        // Every request in this class targets channel 1.
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().getLedStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLedStatusResponse>() {
                               @Override
                               public void call(GetLedStatusResponse response) {
                                   // A null response is dropped, leaving the view unchanged.
                                   if (response != null) {
                                       // The integer status is passed through as the device
                                       // reports it, with no mapping.
                                       view.showLedStatus(response.getStatus());
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The get= prefix tells read failures apart from write failures,
                                // since both go through showLedError.
                                view.showLedError("get=" + throwable.toString());
                            }
                        });
    }

    @Override
    public void setLedStatus(String deviceId, final int status) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        SetLedStatusRequest request = new SetLedStatusRequest();
        request.setCh_no(1);
        request.setStatus(status);
        // Same pattern as getLedStatus: cached device info, channel 1, main-thread callbacks.
        Velravik.get().getDeviceSdk().command().setLedStatus(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetLedStatusResponse>() {
                               @Override
                               public void call(SetLedStatusResponse setLedStatusResponse) {
                                   if (setLedStatusResponse != null) {
                                       // Reports the status that was requested, not one read back,
                                       // once any non-null response arrives; status is final so
                                       // this callback can use it.
                                       view.onLedStatusChanged(status);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLedError(throwable.toString());
                            }
                        });
    }

    @Override
    public void getFuncList(String deviceId) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        GetFuncListRequest request = new GetFuncListRequest();
        request.setCh_no(1);
        // Uses the same channel-1 request and main-thread subscription as the status calls.
        Velravik.get().getDeviceSdk().command().getFuncList(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetFuncListResponse>() {
                               @Override
                               public void call(GetFuncListResponse response) {
                                   response.getMethods();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }
}
