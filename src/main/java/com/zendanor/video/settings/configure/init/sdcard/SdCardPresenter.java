/*
 * Runs three device commands (reboot, reset and SD card format) for one channel of a cached
 * device, and reports each outcome to a DeviceInitView on the Android main thread. Every command
 * first looks up the Device in DeviceCache and does nothing if it is missing. Then it calls
 * onCruiseConfSaved on the view, sends the request through the device SDK's command() API, and
 * ends by calling hideProgress plus a success callback or a toast. Formatting first reads the
 * device's base info. If its API version sorts below apiVersion, one format command decides the
 * result. Otherwise the format command is followed by timed status polling, held in the shared
 * subscription field until a final status, an error or unsubscribe() stops it.
 */
package com.zendanor.video.settings.configure.init.sdcard;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.configure.init.DeviceInitView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SdCardPresenter implements SdCardView {

    /**
     * Set only by the constructor. Each command method calls onCruiseConfSaved on it without a
     * null check, while the asynchronous callbacks check it for null before use.
     */
    DeviceInitView view;
    /**
     * Compared with String.compareTo, which works character by character rather than by number.
     * For example "1.0.1" matches the first five characters and is shorter, so it compares below
     * and takes the old format path. An equal or greater string takes the polling path.
     */
    private final String apiVersion = "1.0.170117";
    /**
     * Assigned only by formatSd and cancelled by unsubscribe(). Cancelling it also stops the
     * status polling. A second formatSd call replaces the stored reference with the newer chain.
     */
    private Subscription subscription;

    public SdCardPresenter(DeviceInitView deviceView) {
        this.view = deviceView;
    }

    @Override
    public void onDeviceChanged(String deviceId) {
    }

    @Override
    public void reboot(final String deviceId, final int channelNum) {
                        // A device missing from the cache ends the call silently, and the view
                        // gets no progress or error callback.
                        Device device = getDevice(deviceId);
                        if (device != null) {
                            DeviceRebootRequest rebootRequest = new DeviceRebootRequest();
                            rebootRequest.setCh_no(channelNum);
                            view.onCruiseConfSaved();
                            // This subscription is not stored in the subscription field, so
                            // unsubscribe() does not cancel a reboot in flight. Results are
                            // delivered on the main thread.
                            Velravik.get().getDeviceSdk().command()
                                    .deviceReboot(device.getCmdDeviceInfo(), rebootRequest)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onNext(BaseCmdResponse baseCmdResponse) {
                                            onRebootResponse(baseCmdResponse);
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }

                                        // A failed reboot only hides the progress. No toast or
                                        // failure callback is sent.
                                        @Override
                                        public void onError(Throwable e) {
                                            if (view != null) {
                                                view.hideProgress();
                                            }
                                        }

                                        // Runs for each response the command emits. It hides
                                        // progress first and then reports onRestartSuccess.
                                        private void onRebootResponse(BaseCmdResponse baseCmdResponse) {
                                            if (view != null) {
                                                view.hideProgress();
                                                view.onRestartSuccess();
                                            }
                                        }
                                    });
                        }
    }

    /**
     * Returns null for an id that is not cached. Every command method treats that as a no-op.
     */
    private Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    /**
     * Chains getBaseInfo on the io scheduler, then a flatMap that chooses a format path by API
     * version, then a second flatMap that turns each polling tick into a status request. The whole
     * chain is stored in subscription so that status handling and unsubscribe() can stop it.
     */
    @Override
    public void formatSd(final String deviceId, final int channelNum) {
                        final Device device = getDevice(deviceId);
                        if (device != null) {
                            view.onCruiseConfSaved();
                            GetBaseInfoRequest request = new GetBaseInfoRequest();
                            request.setCh_no(channelNum);
                            subscription = Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(),request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<GetBaseInfoResponse, Observable<Long>>() {
                                @Override
                                public Observable<Long> call(GetBaseInfoResponse response) {
                                    return formatForVersion(response);
                                }

                                private Observable<Long> formatForVersion(GetBaseInfoResponse response) {
                                    Observable<Long> resultObservable;
                                    // A null API version throws NullPointerException inside
                                    // flatMap. RxJava routes that to the error action below, which
                                    // shows formatted_fail.
                                    if (response.getApi_ver().compareTo(apiVersion) < 0) {
                                        LogUtil.d("formatSd","oldversion");
                                        //格式化request
                                        SdFormatRequest formatRequest = new SdFormatRequest();
                                        // On this path the format command has its own subscriber
                                        // outside the main chain, so unsubscribe() does not cancel
                                        // it. Its onNext or onError alone decides what the user
                                        // sees.
                                        formatRequest.setCh_no(channelNum);
                                        //格式化请求 oldversion
                                        Velravik.get().getDeviceSdk().command()
                                                .sdFormat(device.getCmdDeviceInfo(),formatRequest)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<BaseCmdResponse>() {
                                                    @Override
                                                    public void onNext(BaseCmdResponse baseCmdResponse) {
                                                        //格式化完成		oldversion
                                                        onFormatResponse(baseCmdResponse);
                                                    }
                                                    @Override
                                                    public void onCompleted() {}
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        //格式化失败		oldversion
                                                        if (view != null) {
                                                            view.hideProgress();
                                                            // A failure whose message contains "3001" shows the
                                                            // network timeout toast. Any other message, or a
                                                            // null message, shows formatted_fail.
                                                            if (e.getMessage() != null && e.getMessage().contains("3001")) {
                                                                view.showToast(VelravikApplication.instance.getString(R.string.net_time_out_failed));
                                                            } else {
                                                                view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                            }
                                                            LogUtil.d("formatSd", "format sd failed");
                                                        }
                                                    }
                                                    private void onFormatResponse(BaseCmdResponse response){
                                                        //格式化完成		oldversion
                                                        if (view != null) {
                                                            view.hideProgress();
                                                            view.onFormatSuccess();
                                                            LogUtil.d("formatSd", "format sd success");
                                                        }
                                                    }
                                                });
                                        // Returning an empty Observable completes the main chain
                                        // at once. No status request is ever made, and the chain's
                                        // error action is not reached from this path.
                                        resultObservable =Observable.empty();
                                    } else {
                                        //格式化request
                                        SdFormatRequest formatRequest = new SdFormatRequest();
                                        formatRequest.setCh_no(channelNum);
                                        //格式化请求 newversion
                                        Velravik.get().getDeviceSdk().command().sdFormat(device.getCmdDeviceInfo(),formatRequest).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<BaseCmdResponse>() {
                                                    @Override
                                                    public void onNext(BaseCmdResponse baseCmdResponse) {
                                                        //格式化完成	newversion
                                                        onFormatResponse(baseCmdResponse);
                                                    }

                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    // The SdCardPresenter.this qualifier is needed
                                                    // because the anonymous Subscriber has its own
                                                    // unsubscribe() method, which would only detach this
                                                    // subscriber. The outer call cancels the polling
                                                    // chain before the failure toast is shown.
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        //格式化失败	newversion
                                                        SdCardPresenter.this.unsubscribe();
                                                        if (view != null) {
                                                            view.hideProgress();
                                                            view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                        }
                                                    }
                                                    private void onFormatResponse(BaseCmdResponse response){
                                                        //格式化完成	newversion
                                                    }
                                                });
                                        // Only a failure of the format command just sent is read.
                                        // Otherwise success or failure is learned from the status
                                        // polling started below.
                                        LogUtil.d("formatSd", "new version");
                                        // The first tick comes 5 s after subscription and later
                                        // ticks come every 6 s, so ticks fall at 5 s, 11 s, 17 s
                                        // and so on. The tick values 0, 1, 2 and so on are passed
                                        // on but never used. Observable.interval runs on RxJava's
                                        // computation scheduler by default.
                                        resultObservable =Observable.interval(5000, 6000, TimeUnit.MILLISECONDS);
                                        //格式化请求之后轮询
                                    }
                                    return resultObservable;
                                }
                            }).flatMap(new Func1<Long, Observable<GetSdcStatusResponse>>() {
                                @Override
                                public Observable<GetSdcStatusResponse> call(Long aLong) {
                                    return getSdcStatus(aLong);
                                }

                                // Builds a new status request for the same channel on every tick.
                                // flatMap does not wait for the previous request, so a request
                                // slower than 6 s overlaps the next one, and their responses can
                                // arrive in either order.
                                private Observable<GetSdcStatusResponse> getSdcStatus(Long aLong) {
                                    GetSdcStatusRequest sdcStatusRequest = new GetSdcStatusRequest();
                                    sdcStatusRequest.setChannelNo(channelNum);
                                    // One failed status request sends the chain to the error
                                    // action below, and that ends the polling.
                                    return Velravik.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), sdcStatusRequest);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<GetSdcStatusResponse>() {
                                           @Override
                                           public void call(GetSdcStatusResponse getSdcStatusResponse) {
                                               onSdcStatus(getSdcStatusResponse);
                                           }
                                           private void onSdcStatus(GetSdcStatusResponse getSdcStatusResponse){
                                               // Statuses 2, 1 and 4, and any unlisted value, stop
                                               // polling. Only 3 keeps it running. The default case
                                               // stops polling and reports a failure.
                                               switch (getSdcStatusResponse.getStatus()){
                                                   // Status 2 cancels the chain before updating the
                                                   // view, so no further tick sends a request after
                                                   // success is reported.
                                                   case 2://正常
                                                       LogUtil.d("formatSd","正常");
                                                       // Action1 has no unsubscribe method of its own, so
                                                       // this call resolves to the presenter's
                                                       // unsubscribe() and cancels the stored chain.
                                                       unsubscribe();
                                                       if (view != null) {
                                                           view.hideProgress();
                                                           view.onFormatSuccess();
                                                       }

                                                       break;
                                                   // Statuses 1 and 4 give the user the same
                                                   // formatted_fail toast. Only their log text differs.
                                                   case 1:
                                                       LogUtil.d("formatSd","无SD卡");
                                                       unsubscribe();
                                                       if (view != null) {
                                                           view.hideProgress();
                                                           view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                       }
                                                       break;
                                                   case 3://正在格式化
                                                       LogUtil.d("formatSd","正在格式化");
                                                       // Passes the device's format progress value to
                                                       // onCode on every status-3 tick. hideProgress is not
                                                       // called here, so the progress stays visible while
                                                       // polling continues.
                                                       if (view != null) {
                                                           view.onCode(getSdcStatusResponse.getFormatProgress());
                                                       }
                                                       break;
                                                   case 4:
                                                       LogUtil.d("formatSd","损坏");                                 //损坏
                                                       unsubscribe();
                                                       if (view != null) {
                                                           view.hideProgress();
                                                           view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                       }
                                                       break;
                                                   default:
                                                       unsubscribe();
                                                       if (view != null) {
                                                           view.hideProgress();
                                                           view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                       }
                                                       break;
                                               }
                                           }
                                       },
                                    new Action1<Throwable>() {
                                        // Receives failures from getBaseInfo, from the version
                                        // comparison, and from any status request. RxJava ends the
                                        // chain after onError, so no unsubscribe() call is needed
                                        // here.
                                        @Override
                                        public void call(Throwable throwable) {
                                            onFormatError(throwable);
                                        }

                                        private void onFormatError(Throwable throwable){
                                            LogUtil.d("formatSd", "formatted_fail");
                                            if (view != null) {
                                                view.hideProgress();
                                                // Only a message containing "8750" gets the
                                                // not_found_sd toast. Any other message, or a null
                                                // message, shows formatted_fail.
                                                if (throwable.getMessage() != null && throwable.getMessage().contains("8750")) {//设备侧会判断是否插入SD卡
                                                    view.showToast(VelravikApplication.instance.getString(R.string.not_found_sd));
                                                } else {
                                                    view.showToast(VelravikApplication.instance.getString(R.string.formatted_fail));
                                                }
                                            }
                                        }
                                    });
                        }
    }

    /**
     * Follows the same shape as reboot: cache lookup, onCruiseConfSaved, then the command observed
     * on the main thread. Success reports onResetSuccess.
     */
    @Override
    public void reset(final String deviceId, final int channelNum) {
                        final Device device = getDevice(deviceId);
                        if (device != null) {
                            DeviceResetRequest resetRequest = new DeviceResetRequest();
                            resetRequest.setCh_no(channelNum);
                            view.onCruiseConfSaved();
                            // Not stored in subscription, so unsubscribe() leaves a pending reset
                            // running.
                            Velravik.get().getDeviceSdk().command()
                                    .deviceReset(device.getCmdDeviceInfo(), resetRequest)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<BaseCmdResponse>() {
                                        @Override
                                        public void onNext(BaseCmdResponse baseCmdResponse) {
                                            onResetResponse(baseCmdResponse);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        // A failed reset only hides the progress, with no toast or
                                        // failure callback.
                                        @Override
                                        public void onError(Throwable e) {
                                            if (view != null) {
                                                view.hideProgress();
                                            }
                                        }

                                        private void onResetResponse(BaseCmdResponse baseCmdResponse) {
                                            if (view != null) {
                                                view.hideProgress();
                                                view.onResetSuccess();
                                            }
                                        }
                                    });
                        }
    }


    /**
     * Cancels only the format chain held in subscription. Calling it before any formatSd, or a
     * second time, does nothing because of the null and isUnsubscribed checks.
     */
    @Override
    public void unsubscribe(){
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
