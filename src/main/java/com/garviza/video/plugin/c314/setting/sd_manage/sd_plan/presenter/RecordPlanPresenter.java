/*
 * Sends a recording plan for one channel of a cached device to the device SDK and reports the
 * outcome to an SdPlanView. setRecordPlan looks the device up by id, notifies the view through
 * onCruiseConfSaved, wraps the plan and channel number in a SetRecordPlanRequest and subscribes to
 * the command. A result ends with hideLoading and close, while an error ends with hideLoading and
 * showError, both on the main thread. The view given to the constructor is the only state the
 * callbacks share.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.presenter;

import android.util.Log;

import com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.SdPlanView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecordPlanPresenter implements RecordPlanCallback {
    /**
     * Not final and package-visible; both callbacks test it for null, so a null view makes them
     * skip all UI work.
     */
    SdPlanView view;

    public RecordPlanPresenter(SdPlanView view) {
        this.view = view;
    }

    @Override
    public void setRecordPlan(String devId, final int ch_no, RecordPlan recordPlan) {
        // Only devices already held in DeviceCache can be configured; the id is not fetched from
        // anywhere else.
        Device device = DeviceCache.getInstance().getDevice(devId);
        // Returning before onCruiseConfSaved means a missing device never leaves a loading indicator on
        // screen.
        if (device == null) {
            Log.e("RECORD_PLAN", "set record_plan failed because of the device is null");
            return;
        }
        view.onCruiseConfSaved();
        // The request carries both the plan and the channel, so one device can hold a separate
        // plan per channel.
        SetRecordPlanRequest setRecordPlan = new SetRecordPlanRequest();
        setRecordPlan.setRecordPlan(recordPlan);
        setRecordPlan.setCh_no(ch_no);

        // Deliver the command result on the main thread
        Velravik.get().getDeviceSdk().command().setRecordPlan(device.getCmdDeviceInfo(), setRecordPlan).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The raw Subscriber hands back Object, so the response is cast here; its
                        // content is not inspected, and any emitted response counts as success.
                        handleResponse((BaseCmdResponse) response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view stays open, with loading hidden and the throwable's
                        // message shown.
                        if (view != null) {
                            view.hideLoading();
                            view.showError(e.getMessage());
                        }
                    }

                    public void handleResponse(BaseCmdResponse response) {
                        if (view != null) {
                            view.hideLoading();
                            view.close();
                        }
                    }
                });
    }
}
