/*
 * Drives the record-plan screen for one device channel: it fetches plans through RecordPlanSource,
 * saves a plan through the device SDK and reports results to SdManageView on the main thread. Both
 * operations call view.onCruiseConfSaved before the request and view.hideLoading once a result or
 * error arrives. Loaded plans go to showPlans, merged into one entry for devices that support
 * multi-SD-card record plans, or to showEmptyView when the count is zero. A successful save
 * triggers notifyPlansChanged, and failures of either operation go to showGetPlanFailed with the
 * error's message.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.presenter;

import com.garviza.video.plugin.c314.setting.sd_manage.SdManageView;
import com.garviza.video.plugin.c314.setting.sd_manage.model.RecordPlanSource;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecordPlanUpdaterImpl implements RecordPlanUpdater {
    SdManageView view;
    RecordPlanSource source;

    public RecordPlanUpdaterImpl(RecordPlanSource source, SdManageView view) {
        this.source = source;
        this.view = view;

    }

    /**
     * Calls onCruiseConfSaved before subscribing without a null check, so view must be non-null
     * here even though the callbacks accept a null view.
     */
    @Override
    public void loadRecordPlan(String deviceId, int channelId) {
        view.onCruiseConfSaved();
        // Results are observed on the main thread, so the view calls run there.
        // An error hides loading and shows the error's message, which is null when the device is
        // not cached.
        source.getRecordPlan(deviceId, channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showGetPlanFailed(e.getMessage());
                        }
                    }

                    // A null response only hides loading; otherwise a count above zero shows the
                    // plans and a count of zero or less shows the empty view. The merge decision
                    // reads the device from DeviceCache directly rather than through source.
                    public void onPlanLoaded(GetRecordPlanResponse planResponse) {
                        if (view != null) {
                            view.hideLoading();
                            if (planResponse != null) {
                                if (planResponse.getRec_plans_count() > 0) {
                                    List<RecordPlan> showPlans;
                                    if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(DeviceCache.getInstance().getDevice(deviceId))) {
                                        showPlans = mergePlans(planResponse.getRec_plans());
                                    } else {
                                        showPlans = planResponse.getRec_plans();
                                    }
                                    view.showPlans(showPlans);
                                } else {
                                    view.showEmptyView();
                                }
                            }
                        }
                    }


                    // The raw Subscriber delivers an Object, which is cast here to
                    // GetRecordPlanResponse; an item of any other type would throw
                    // ClassCastException.
                    @Override
                    public void onNext(Object getRecordPlanResponse) {
                        onPlanLoaded((GetRecordPlanResponse) getRecordPlanResponse);
                    }
                });
    }

    // Joins the first two plans into one running from the first's start to the second's end.
    private List<RecordPlan> mergePlans(List<RecordPlan> recordPlans) {
        List<RecordPlan> plans = new ArrayList<RecordPlan>();
        RecordPlan plan = new RecordPlan();
        // With fewer than two plans the input list is returned as it is; with two or more only the
        // first two are read and the rest are dropped. Record number, open status and week come
        // from the first plan, so plans running S1 to E1 and S2 to E2 give one plan running S1 to
        // E2.
        if (!recordPlans.isEmpty() && recordPlans.size() > 1) {
            RecordPlan plan1 = recordPlans.get(0);
            RecordPlan plan2 = recordPlans.get(1);
            plan.setStart_time(plan1.getStart_time());
            plan.setEnd_time(plan2.getEnd_time());
            plan.setRecord_no(plan1.getRecord_no());
            plan.setStatus_open(plan1.isStatus_open());
            plan.setWeek(plan1.getWeek());
            plans.add(plan);
            return plans;
        } else {
            return recordPlans;
        }
    }


    /**
     * An uncached device returns at once, with no view call and no request; otherwise the plan and
     * channel number go into a SetRecordPlanRequest sent through the device SDK.
     */
    @Override
    public void saveRecordPlan(String deviceId, RecordPlan plan, int ch_no) {
        Device device = source.getDevice(deviceId);
        if (device != null) {
            view.onCruiseConfSaved();
            SetRecordPlanRequest request = new SetRecordPlanRequest();
            request.setCh_no(ch_no);
            request.setRecordPlan(plan);
            Velravik.get()
                    .getDeviceSdk()
                    .command()
                    .setRecordPlan(device.getCmdDeviceInfo(), request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showGetPlanFailed(e.getMessage());
                            }
                        }
                        // Casts the raw item to BaseCmdResponse; on success the view hides loading
                        // and is told the plans changed, and the response contents are not read.
                        @Override
                        public void onNext(Object baseCmdResponse) {
                            onPlanSaved((BaseCmdResponse) baseCmdResponse);
                        }

                        public void onPlanSaved(BaseCmdResponse cmdResponse) {
                            if (view != null) {
                                view.hideLoading();
                                view.notifyPlansChanged();
                            }
                        }
                    });
        }

    }

}
