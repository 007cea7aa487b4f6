/*
 * Sends infrared night-mode commands to a device through the SDK and reports the outcome to an
 * IrView on the Android main thread. Both methods look up the device's command info in
 * DeviceCache, build a request for channel 1, and subscribe to the SDK's observable with a success
 * action and an error action. Results reach the view passed to the constructor, so that view has
 * to remain usable until each command completes.
 */
package com.zendanor.video.settings.configure.control;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetIcrRequest;
import com.velravik.sdk.device.service.request.SetIcrRequest;
import com.velravik.sdk.device.service.response.GetIcrResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.settings.configure.irmode.IrNightMode;
import com.zendanor.video.settings.configure.view.IrView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IrControllerImpl implements IrController {
    /**
     * Receiver of command outcomes, supplied once in the constructor and called only from
     * main-thread callbacks.
     */
    private IrView view;

    public IrControllerImpl(IrView view) {
        this.view = view;
    }

    @Override
    public void setIrMode(String deviceId, final IrNightMode mode) {
        // The getDevice result is dereferenced directly, so the device id must already be present
        // in DeviceCache.
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        SetIcrRequest request = new SetIcrRequest();
        request.setChannelNo(1);
        // The request carries the enum's integer code, for example AUTO is sent as 3.
        request.setMode(mode.intVal());
        // observeOn moves the callbacks to the main thread so the view can update widgets
        // directly.
        Velravik.get().getDeviceSdk().command()
                .setIcr(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                               @Override
                               public void call(BaseCmdResponse baseCmdResponse) {
                                   // Echoes the requested mode rather than reading one from the
                                   // response, so the view shows what was asked for.
                                   view.onIrModeChanged(mode);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   view.showIrError(throwable.getMessage());
                               }
                           }
                );
    }

    @Override
    public void getIrMode(String deviceId) {
        CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();
        GetIcrRequest request = new GetIcrRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getIcr(cmdDeviceInfo, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetIcrResponse>() {
                               @Override
                               public void call(GetIcrResponse response) {
                                   // Maps the device's integer back to the enum; a code of 4 or
                                   // any unknown value becomes null, which the view receives as
                                   // is.
                                   view.showIrMode(IrNightMode.getIRNightMode(response.getMode()));
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }
                );
    }

}
