/*
 * Reads and writes a device's gesture call mode through the device SDK's command interface and
 * reports each outcome to a GestureCallView. Both operations look up the device in DeviceCache by
 * id and send a request together with its command info. The response or error is delivered on the
 * Android main thread. Nothing is stored between calls except the view, so the two operations do
 * not depend on each other's order.
 */
package com.garviza.video.plugin.c314.setting.gesture;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetGestureCallStatusRequest;
import com.velravik.sdk.device.service.request.SetGestureCallStatusRequest;
import com.velravik.sdk.device.service.response.GetGestureCallStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GestureCallPresenter implements GestureCallContract {
    private GestureCallView view;

    public GestureCallPresenter(GestureCallView view) {
        this.view = view;
    }

    @Override
    public void fetchGestureMode(String deviceId) {
        // The device is looked up in DeviceCache by id, and its getCmdDeviceInfo is sent along
        // with the request.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        GetGestureCallStatusRequest request = new GetGestureCallStatusRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getGestureCallStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetGestureCallStatusResponse>() {

                    @Override
                    public void call(GetGestureCallStatusResponse getGestureCallStatusResponse) {
                        // Success is reported only while a view is set, and the mode from the
                        // response is passed on unchanged.
                        if (view != null) {
                            view.onGestureModeLoaded(getGestureCallStatusResponse.getMode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Read errors reach the view as "get=" followed by the exception message.
                        // Set errors carry throwable.toString() instead, so the two kinds can be
                        // told apart by their text.
                        view.showGestureError("get=" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void setGestureMode(final String deviceId, final int mode) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        SetGestureCallStatusRequest request = new SetGestureCallStatusRequest();
        request.setMode(mode);
        Velravik.get().getDeviceSdk().command()
                .setGestureCallStatus(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        if (view != null) {
                            // The response body is not inspected, so the reported mode is the one
                            // that was sent, not one read back from the device.
                            view.onGestureModeSet(mode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showGestureError(throwable.toString());
                    }
                });
    }
}
