/*
 * Turns the plan view's get and set calls into device SDK commands for the device found in
 * DeviceCache under the given id. Each path builds a request carrying the channel number, sends it
 * through the SDK command API and moves the reply onto the Android main thread. The get path wraps
 * the returned count and plan array in a CruisePlans for the view, while the set path only reports
 * whether the send succeeded. The only shared state is the view, which every asynchronous callback
 * checks for null before calling.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruisePlans;
import com.garviza.video.plugin.c314.setting.cruise.view.PlanView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetCruisePlanRequest;
import com.velravik.sdk.device.service.request.SetCruisePlanRequest;
import com.velravik.sdk.device.service.response.GetCruisePlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Handles one channel's cruise plans. View callbacks run on the Android main thread.
 */
public class PlanControllerImpl implements PlanController {
    /**
     * The only shared state, set once in the constructor and read by every callback.
     */
    private PlanView view;

    public PlanControllerImpl(PlanView view) {
        this.view = view;
    }

    @Override
    public void setCruisePlan(String deviceId, int chNo, CruisePlan plan) {
        // If the device is not cached, this only logs and the view is never told.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            LogUtil.e("CRUISE_PLAN", "set cruise_plan failed because of the device is null");
            return;
        }

        SetCruisePlanRequest request = new SetCruisePlanRequest();
        // The plan is passed through as given, with no check on its contents; the channel is set
        // separately from chNo.
        request.setCruisePlan(plan);
        request.setCh_no(chNo);
        // Nothing runs until subscribe is called; observeOn only changes the thread that the
        // callbacks below run on.
        Velravik.get().getDeviceSdk()
                .command()
                .setCruisePlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseCmdResponse>() {
                    // Completion is ignored, so success is reported only from onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // getMessage can be null for some throwables, so the view may get a
                            // null message.
                            view.showSetPlanError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        handleResponse(baseCmdResponse);
                    }

                    // Any emitted response counts as saved; its contents are not inspected.
                    void handleResponse(BaseCmdResponse baseCmdResponse) {
                        if (view != null) {
                            view.onPlanSaved();
                        }
                    }
                });
    }

    @Override
    public void getCruisePlan(String deviceId, final int chNo) {
        // If the device is not cached, no request is sent and the view gets a load error with an
        // empty message.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            view.showLoadPlanError("");
            LogUtil.e("CRUISE_PLAN", "get cruise_plan failed because of the device is null");
            return;
        }

        GetCruisePlanRequest request = new GetCruisePlanRequest();
        request.setCh_no(chNo);
        // This path subscribes with two Action1 callbacks instead of a Subscriber, so completion
        // has no handler.
        Velravik.get().getDeviceSdk()
                .command()
                .getCruisePlan(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetCruisePlanResponse>() {
                    @Override
                    public void call(GetCruisePlanResponse getCruisePlanResponse) {
                        // The response arrives already typed as GetCruisePlanResponse, so no cast
                        // is needed here.
                        handleResponse(getCruisePlanResponse);
                    }

                    void handleResponse(GetCruisePlanResponse getCruisePlanResponse) {
                        // A fresh CruisePlans is built for each emitted response, so the view
                        // never shares one between loads.
                        CruisePlans plans = new CruisePlans();
                        // The count is copied from the response as is and is not derived from the
                        // plan array.
                        plans.setPlanCount(getCruisePlanResponse.getCr_plans_count());
                        plans.setPlans(getCruisePlanResponse.getCr_plans());
                        // The response is logged after the model is built and before the view is
                        // called.
                        LogUtil.i("GET_CRUISE_PLAN", "response==" + getCruisePlanResponse);
                        if (view != null) {
                            view.showCruisePlans(plans);
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Mirrors the null check in the success path, so a failed load after the view
                    // is cleared is dropped silently.
                    void handleError(Throwable e) {
                        if (view != null) {
                            view.showLoadPlanError(e.getMessage());
                        }
                    }
                });


    }

}
