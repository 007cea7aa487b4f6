/*
 * Loads and saves a device channel's recording plans for the SD-card management screen and reports
 * results to an SdManageView. loadRecordPlan fetches the plans through the RecordPlanSource. On
 * the main thread it then hides the view's loading state and shows either the plans or an empty
 * view. For devices that DeviceFeatureHelper marks as supporting multi-SD-card plans, the first
 * two returned plans are first merged into one row by mergeToSinglePlan. saveRecordPlan sends one
 * plan through the SDK's setRecordPlan command. Both calls notify the view through
 * onCruiseConfSaved before the request and report errors as a toast with the exception message.
 */
package com.zendanor.video.settings.sd_manage.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.settings.sd_manage.SdManageView;
import com.zendanor.video.settings.sd_manage.source.RecordPlanSource;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 录像计划Presenter
 */
public class RecordPlanPresenter implements RecordPlanContract {

    SdManageView view;
    RecordPlanSource source;

    public RecordPlanPresenter(RecordPlanSource source, SdManageView view) {
        this.source = source;
        this.view = view;
    }

    @Override
    public void loadRecordPlan(final String deviceId, int channelNo) {
        view.onCruiseConfSaved();
        // observeOn moves the callbacks to the Android main thread so they can touch the view; the
        // thread the request itself runs on is left to the source.
        source.getRecordPlan(deviceId, channelNo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetRecordPlanResponse>() {
            @Override
            public void onNext(GetRecordPlanResponse getRecordPlanResponse) {
                handleResponse(getRecordPlanResponse);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(throwable.getMessage());
                }
            }

            // A null response only hides loading. A plan count of zero or less shows the empty
            // view instead of a list.
            public void handleResponse(GetRecordPlanResponse response) {
                if (view != null) {
                    view.hideLoading();
                    if (response != null) {
                        if (response.getRec_plans_count() > 0) {
                            Device device = DeviceCache.getInstance().getDevice(deviceId);
                            if (DeviceFeatureHelper.isSupportMulitSdcardRecordPlan(device)) {
                                List<RecordPlan> plans = mergeToSinglePlan(response.getRec_plans());

                                view.showPlans(plans);
                            } else {

                                view.showPlans(response.getRec_plans());
                            }
                        } else {
                            view.showEmptyView();
                        }
                    }
                }
            }
        });
    }

    /**
     * 这个函数的主要目的是为了把两个跨天的录像计划合并成一个显示
     * for case 0:00-2:00，23:00-23:59，在录像计划里面应该只显示一行，起始时间为23:00:00，截至时间为次日2:00
     * @param recPlans 录像计划（优化前的）
     * @return 优化后的录像计划
     */
    private List<RecordPlan> mergeToSinglePlan(List<RecordPlan> recPlans) {
        List<RecordPlan> result = new ArrayList<>();
        RecordPlan tmp = new RecordPlan();
        // Merges only when there are at least two plans, and entries after index 1 are dropped.
        // For example, [23:00:00–24:00:00, 00:00:00–02:00:00] becomes one plan 23:00:00–02:00:00
        // that keeps the first entry's record number, open flag and week. With zero or one entry
        // the same list object is returned.
        if (!recPlans.isEmpty() && recPlans.size() > 1) {
            tmp.setStart_time(recPlans.get(0).getStart_time());
            tmp.setEnd_time(recPlans.get(1).getEnd_time());
            tmp.setRecord_no(recPlans.get(0).getRecord_no());
            tmp.setStatus_open(recPlans.get(0).isStatus_open());
            tmp.setWeek(recPlans.get(0).getWeek());
            result.add(tmp);
            return result;
        } else {
            return recPlans;
        }
    }


    @Override
    public void saveRecordPlan(final String deviceId, RecordPlan plan, int channelNo) {
        // If the source has no such device, nothing is sent and the view gets no callback, not
        // even onCruiseConfSaved.
        Device device = source.getDevice(deviceId);
        if (device != null) {
            view.onCruiseConfSaved();
            SetRecordPlanRequest request = new SetRecordPlanRequest();
            request.setCh_no(channelNo);
            request.setRecordPlan(plan);
            Velravik.get().getDeviceSdk().command().setRecordPlan(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    if (view != null) {
                        view.hideLoading();
                        view.showToast(throwable.getMessage());
                    }
                }

                @Override
                public void onNext(BaseCmdResponse baseCmdResponse) {
                    handleSaveResult(baseCmdResponse);
                }

                // Any response that reaches onNext counts as success: its contents are not
                // inspected before the view hides loading and removes closed plans.
                public void handleSaveResult(BaseCmdResponse baseCmdResponse) {
                    if (view != null) {
                        view.hideLoading();
                        view.removeClosedPlans();
                    }
                }
            });
        }
    }
}
