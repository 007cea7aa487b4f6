/*
 * Drives a device's cloud storage settings screen: it fetches the cloud storage state, stops or
 * resumes the service, deletes a time range of cloud video, and formats the device's SD card. Each
 * outcome goes to a HistoryView on the main thread. Each cloud call is a single request whose
 * success or error maps to one view callback. Formatting first reads the device's API version. It
 * then either sends one format command and reports that command's reply, or sends the command and
 * polls the card status until a final status arrives. The polling chain is kept in a field so
 * cancelFormat can stop it.
 */
package com.garviza.video.plugin.c314.setting.history;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.RemoveCloudVideoResult;
import com.velravik.sdk.platform.result.cloud.ResumeCloudServiceResult;
import com.velravik.sdk.platform.result.cloud.StopCloudServiceResult;
import com.velravik.sdk.utils.LogUtil;

import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.constant.LoadMode;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HistoryPresenter implements HistoryPresenterApi {
    //从1.0.170117开始使用新的格式化方式
    private final String MIN_VERSION = "1.0.170117";
    /**
     * The screen that every callback reports to; it is only assigned in the constructor.
     */
    private HistoryView view;

    public HistoryPresenter(HistoryView view) {
        this.view = view;
    }


    @Override
    public void loadRecords(String devId) {
        // An id that is not in DeviceCache ends the call silently, with no view callback.
        Device device = DeviceCache.getInstance().getDevice(devId);

        if (null == device) {
            return;
        }

        // Requested with LoadMode.SERVER_ONLY. The work subscribes on the io scheduler, and the
        // state and any error are delivered on the main thread, where the view can be touched.
        CloudInfoRepository.getCloudInfo(DeviceCache.getInstance().getDevice(devId), LoadMode.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CloudState2>() {
                    @Override
                    public void call(CloudState2 cloudState) {
                        handleCloudInfo(cloudState);

                    }

                    void handleCloudInfo(CloudState2 cloudState) {
                        // A null state is dropped without calling the view, so the screen keeps
                        // whatever it showed before.
                        if (null == cloudState) {
                            return;
                        }

                        view.showRecords(cloudState);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable arg0) {
                        handleError(arg0);
                    }

                    void handleError(Throwable throwable) {
                        // Any failure is logged and turned into the single showLoadFailed
                        // callback; the error detail is not passed to the view.
                        LogUtil.e("HistoryPresenter", " throwable : " + throwable.toString());

                        view.showLoadFailed();
                    }
                });
    }

    @Override
    public void stopService(int channelId, String devId, String bindId) {

        // Unlike loadRecords, there is no subscribeOn here, so the command runs on whatever thread
        // the cloud service's observable uses. Only the delivery of the result is moved to the
        // main thread.
        Velravik.get().getCloudService()
                .stopCloudService(channelId, devId, bindId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StopCloudServiceResult>() {
                    @Override
                    public void call(StopCloudServiceResult arg0) {
                        handleResult(arg0);

                    }

                    // The result object is not inspected; any emitted item counts as success.
                    void handleResult(StopCloudServiceResult result) {

                        if (null != view) {
                            view.onStopSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable arg0) {
                        handleError(arg0);
                    }

                    // Any error becomes onStopFailed; the throwable is neither logged nor shown.
                    void handleError(Throwable arg0) {

                        if (null != view) {
                            view.onStopFailed();
                        }
                    }
                });
    }

    @Override
    public void resumeService(int channelId, String devId, String bindId) {


        Velravik.get().getCloudService()
                .resumeCloudService(channelId, devId, bindId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResumeCloudServiceResult>() {
                    @Override
                    public void call(ResumeCloudServiceResult arg0) {
                        handleResult(arg0);
                    }

                    // As with stopping, any emitted result counts as success without being read.
                    void handleResult(ResumeCloudServiceResult result) {

                        if (null != view) {
                            view.onResumeSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable arg0) {
                        handleError(arg0);
                    }

                    void handleError(Throwable arg0) {
                        if (null != view) {
                            view.onResumeFailed();
                        }
                    }
                });
    }

    @Override
    public void removeVideo(int channelId, String devId, long startTimeSec, long endTimeSec) {
        // Deletes the recordings between the two second values on the given channel. Any emitted
        // result counts as success, and any error becomes onRemoveFailed.
        Velravik.get().getCloudService()
                .removeCloudVideo(channelId, devId, startTimeSec, endTimeSec)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RemoveCloudVideoResult>() {
                    @Override
                    public void call(RemoveCloudVideoResult arg0) {
                        handleResult(arg0);
                    }
                    void handleResult(RemoveCloudVideoResult arg0) {

                        if (null != view) {
                            view.onRemoveSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable arg0) {
                        handleError(arg0);
                    }

                    void handleError(Throwable arg0) {

                        if (null != view) {
                            view.onRemoveFailed();
                        }
                    }
                });
    }

    /**
     * Holds the chain built by the latest formatSd call. A new call replaces it, so cancelFormat
     * only stops the most recent polling.
     */
    private Subscription subscription;

    @Override
    public void formatSd(String devId, final int channelNo) {

        // With no cached device nothing happens, not even the formatting indicator.
        final Device device = DeviceCache.getInstance().getDevice(devId);

        if (device != null) {


            // Shown before any command is sent. The success and failure handlers below hide it
            // again; status 3 only updates the progress.
            view.showFormatting();


            // The base-info reply supplies the API version that chooses between the two format
            // methods.
            final GetBaseInfoRequest getBaseInfoRequest=new GetBaseInfoRequest();
            getBaseInfoRequest.setCh_no(channelNo);
            // Stored so cancelFormat can unsubscribe it. The base-info call runs on the io
            // scheduler, and its reply is moved to the main thread before the version check, so
            // the flatMap below runs there.
            subscription = Velravik.get().getDeviceSdk().
                    command().getBaseInfo(device.getCmdDeviceInfo(),getBaseInfoRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<GetBaseInfoResponse, Observable<Long>>() {
                        /**
                         * 当版本在1.0.170117以上时使用下面的格式化方法，否则使用老方法
                         */
                        @Override
                        public Observable<Long> call(GetBaseInfoResponse getBaseInfoRespons) {

                            Observable<Long> observable  ;

                            // Lexicographic comparison: for example, "1.0.170116" against
                            // "1.0.170117" first differs at the last character, 6 before 7. The
                            // result is negative, so the one-shot format path is taken; an equal
                            // or greater version takes the polling path.
                            if(getBaseInfoRespons.getApi_ver().compareTo(MIN_VERSION)<0) {
                                LogUtil.d("formatSd", "oldversion");
                                final SdFormatRequest sdFormatRequest = new SdFormatRequest();
                                sdFormatRequest.setCh_no(channelNo);
                                // A separate subscription, not part of the returned observable: on
                                // this path, its own reply or error drives the view.
                                Velravik.get().getDeviceSdk().
                                        command().sdFormat(device.getCmdDeviceInfo(), sdFormatRequest)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable throwable) {

                                                if (view != null) {
                                                    view.hideFormatting();

                                                    // A failure whose message contains "3001" shows the
                                                    // net_time_out_failed string; any other failure,
                                                    // including one with a null message, shows
                                                    // formatted_fail.
                                                    if (throwable.getMessage() != null && throwable.getMessage().contains("3001")) {
                                                        view.showError3(VelravikApplication.instance.getString(R.string.net_time_out_failed));
                                                    } else {
                                                        view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                    }

                                                    LogUtil.d("formatSd", "format sd failed");
                                                }

                                            }

                                            @Override
                                            public void onNext(Object baseCmdResponse) {

                                                // The cast assumes the command emits a
                                                // BaseCmdResponse, since the raw Subscriber only
                                                // gives Object.
                                                handleFormatResult((BaseCmdResponse) baseCmdResponse);

                                            }


                                            private void handleFormatResult(BaseCmdResponse baseCmdResponse) {

                                                if (view != null) {
                                                    view.hideFormatting();
                                                    view.showFormatSuccess();

                                                    LogUtil.d("formatSd", "format sd success");
                                                }
                                            }
                                        });
                                // Returning an empty observable completes the outer chain without
                                // any status poll, so for this path only the subscriber above
                                // reports the outcome.
                                observable= Observable.empty();

                            }else {
                                // New firmware: the sdFormat response is ignored here, and only
                                // its failure is reported. Otherwise success or failure is learned
                                // from the status polling that follows.
                                final SdFormatRequest sdFormatRequest = new SdFormatRequest();
                                sdFormatRequest.setCh_no(channelNo);
                                Velravik.get().getDeviceSdk().
                                        command().sdFormat(device.getCmdDeviceInfo(), sdFormatRequest)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                // Stops this request's status polling so that no
                                                // later status reply replaces the failure message.
                                                cancelFormat();
                                                if (view != null) {
                                                    view.hideFormatting();
                                                    view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                }
                                            }

                                            @Override
                                            public void onNext(Object baseCmdResponse) {
                                                handleFormatResult((BaseCmdResponse) baseCmdResponse);

                                            }

                                            private void handleFormatResult(BaseCmdResponse baseCmdResponse) {
                                            }
                                        });

                                LogUtil.d("formatSd", "new version");
                                // The first status poll comes 5000 ms after the version reply,
                                // then one every 6000 ms, for example at 5 s, 11 s and 17 s, until
                                // cancelFormat or an error ends the chain.
                                observable= Observable.interval(5000, 6000, TimeUnit.MILLISECONDS);

                            }

                            return observable;

                        }
                    })
                    .flatMap(new Func1<Long, Observable<GetSdcStatusResponse>>() {

                        @Override
                        public Observable<GetSdcStatusResponse> call(Long o) {

                            // Each tick, whatever its count, sends one status request for the same
                            // channel. Interval ticks arrive on RxJava's computation scheduler, so
                            // this request is built there.
                            GetSdcStatusRequest getSdcStatusRequest = new GetSdcStatusRequest();
                            getSdcStatusRequest.setChannelNo(channelNo);
                            return Velravik.get().getDeviceSdk().
                                    command().getSdcStatus(device.getCmdDeviceInfo(), getSdcStatusRequest);

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetSdcStatusResponse>() {
                        @Override
                        public void call(GetSdcStatusResponse sdcStatusRespons) {
                            handleStatus(sdcStatusRespons);
                        }

                        void handleStatus(GetSdcStatusResponse sdcStatusRespons) {
                            // Statuses 1, 4 and any unknown value stop polling and report
                            // formatted_fail. Status 2 stops polling and reports success, and
                            // status 3 leaves polling running and only updates the progress.
                            switch (sdcStatusRespons.getStatus()) {
                                case 1://无sd卡
                                    LogUtil.d("formatSd", "无SD卡");
                                    // Unsubscribing first drops any later ticks and pending
                                    // replies, so this is the last status handled.
                                    cancelFormat();

                                    if (view != null) {
                                        view.hideFormatting();
                                        view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                                    }

                                    break;
                                case 2://正常
                                    LogUtil.d("formatSd", "正常");

                                    cancelFormat();

                                    if (view != null) {
                                        view.hideFormatting();
                                        view.showFormatSuccess();
                                    }

                                    break;
                                case 3:// 正在格式化，返回的progress
                                    LogUtil.d("formatSd", "正在格式化");

                                    if (view != null) {
                                        // The progress goes to the view as the device reports it,
                                        // and the formatting indicator stays visible.
                                        view.showFormatProgress(sdcStatusRespons.getFormatProgress());
                                    }

                                    break;
                                case 4://损坏
                                    LogUtil.d("formatSd", "损坏");
                                    cancelFormat();

                                    if (view != null) {
                                        view.hideFormatting();
                                        view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                                    }

                                    break;
                                default:
                                    // An unknown status stops the polling and is reported
                                    // as a failure.
                                    cancelFormat();

                                    if (view != null) {
                                        view.hideFormatting();
                                        view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                                    }
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            handleError(throwable);

                        }

                        // Reached when the base-info call, a status request or the version check
                        // fails. An error already ends the Rx chain, so polling stops without
                        // cancelFormat.
                        void handleError(Throwable throwable) {
                            LogUtil.d("formatSd", "formatted_fail");
                            if (view != null) {
                                view.hideFormatting();
                                view.showError3(VelravikApplication.instance.getString(R.string.formatted_fail));
                            }

                        }
                    });
        }

    }

    /**
     * Unsubscribes the latest format chain; a null or already unsubscribed chain is left alone, so
     * repeated calls do nothing more. The separate sdFormat command subscriptions are not held
     * here.
     */
    public void cancelFormat() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
