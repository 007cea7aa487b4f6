/*
 * Sends a recording schedule for one channel of a cached device through the Velravik SDK command
 * service and reports the outcome to an SdPlanView on the main thread. setRecordPlan looks up the
 * device by id, builds a SetRecordPlanRequest from the plan and channel, and subscribes to the
 * command; both the success path and the error path call onCruiseConfSaved before onSaveSuccess or
 * showError.
 */
package com.zendanor.video.settings.sd_manage.sd_plan.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.settings.sd_manage.sd_plan.SdPlanView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SdPlanPresenterImpl implements SdPlanPresenter {
    SdPlanView view;

    public SdPlanPresenterImpl(SdPlanView view) {
        this.view = view;
    }


    @Override
    public void setRecordPlan(String deviceId, int channel, RecordPlan recordPlan) {
        final Device device = DeviceCache.getInstance().getDevice(deviceId);
        // When the id is not in DeviceCache, nothing is sent and the view receives no call at all.
        if (device != null) {
            view.hideLoading();
            SetRecordPlanRequest request = new SetRecordPlanRequest();
            request.setRecordPlan(recordPlan);
            request.setCh_no(channel);
            // Results are moved onto the Android main thread so that the view callbacks below can
            // touch the UI.
            Velravik.get().getDeviceSdk().command().setRecordPlan(device.getCmdDeviceInfo(), request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view field is checked because the reply arrives asynchronously.
                            // The Throwable's message is shown as is.
                            if (view != null) {
                                view.onCruiseConfSaved();
                                view.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to BaseCmdResponse. Its contents are never
                            // inspected, so any emitted response counts as success.
                            onResponse((BaseCmdResponse) o);
                        }

                        public void onResponse(BaseCmdResponse response) {
                            if (view != null) {
                                view.onCruiseConfSaved();
                                view.onSaveSuccess();
                            }
                        }
                    });
        }
    }

}
