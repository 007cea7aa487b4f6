/*
 * Reads and writes a channel's cruise configuration. Each method looks up the device in
 * DeviceCache, builds an SDK request and sends it through the command observable. Results arrive
 * on the Android main thread and are forwarded to ConfView. Loading turns the response into a
 * CruiseConf. Saving copies a CruiseConf into the request and reports success or a save error.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConf;
import com.garviza.video.plugin.c314.setting.cruise.view.ConfView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetCruiseConfRequest;
import com.velravik.sdk.device.service.request.SetCruiseConfRequest;
import com.velravik.sdk.device.service.response.GetCruiseConfResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ConfControllerImpl implements ConfController {
    private ConfView view;

    public ConfControllerImpl(ConfView view) {
        this.view = view;
    }

    @Override
    public void getCruiseConf(String deviceId, int chNo) {
        // A device missing from the cache ends the load here, and the view gets an empty message
        // because there is no exception text to pass.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            view.showLoadError("");
            LogUtil.e("CRUISE_PLAN", "get cruise_conf failed because of the device is null");
            return;
        }

        GetCruiseConfRequest request = new GetCruiseConfRequest();
        // Only the channel number goes in the request; the device itself is chosen through
        // getCmdDeviceInfo.
        request.setCh_no(chNo);
        // observeOn moves onNext and onError to the main thread, so the view can be updated
        // directly from these callbacks.
        Velravik.get().getDeviceSdk()
                .command()
                .getCruiseConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showLoadError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        handleResponse(baseCmdResponse);
                    }

                    void handleResponse(BaseCmdResponse baseCmdResponse) {
                        // The cast expects the get command to emit a GetCruiseConfResponse; any
                        // other subtype throws ClassCastException here.
                        GetCruiseConfResponse cruiseConfResponse = (GetCruiseConfResponse) baseCmdResponse;
                        // Only mode, hasStatus and status are copied, so channel, hasStayDuration
                        // and stayDuration stay 0/false. Set channel before passing this object to
                        // setCruiseConf, since that method takes ch_no from it.
                        CruiseConf cruiseConf = new CruiseConf();
                        cruiseConf.setMode(cruiseConfResponse.getMode());
                        cruiseConf.setHasStatus(cruiseConfResponse.isHas_status());
                        cruiseConf.setStatus(cruiseConfResponse.getStatus());
                        if (view != null) {
                            view.showCruiseConf(cruiseConf);
                        }
                    }
                });
    }

    @Override
    public void setCruiseConf(String deviceId, CruiseConf cruiseConf) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // Unlike the load path, a missing device is only logged, so the view gets neither an error
        // nor a saved callback.
        if (device == null) {
            LogUtil.e("CRUISE_PLAN", "set cruise_conf failed because of the device is null");
            return;
        }

        SetCruiseConfRequest request = new SetCruiseConfRequest();
        // The channel comes from cruiseConf itself, not from a separate parameter as in
        // getCruiseConf; a CruiseConf made with the no-argument constructor sends channel 0 unless
        // set.
        request.setCh_no(cruiseConf.getChannel());
        request.setMode(cruiseConf.getMode());
        request.setHas_stay_duration(cruiseConf.getHasStayDuration());
        request.setStay_duration(cruiseConf.getStayDuration());
        request.setHas_status(cruiseConf.getHasStatus());
        request.setStatus(cruiseConf.getStatus());
        LogUtil.d("setCruiseConf-----", "setCruiseConf: request===="+request.toString());
        Velravik.get().getDeviceSdk()
                .command()
                .setCruiseConf(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showSaveError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        handleResponse(baseCmdResponse);
                    }

                    // The response content is never read; each emitted response is treated as a
                    // successful save.
                    void handleResponse(BaseCmdResponse baseCmdResponse) {
                        if (view != null) {
                            view.onCruiseConfSaved();
                        }
                    }
                });
    }

}
