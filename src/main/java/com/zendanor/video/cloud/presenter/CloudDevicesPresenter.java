/*
 * Asks the cloud info repository for the storage state of a list of devices and reports the
 * outcome to a record view. The repository call runs on the RxJava io scheduler, and its results,
 * error and completion are delivered on the Android main thread, so every view method is called
 * there. Each view call is guarded against a null view.
 */
package com.zendanor.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.view.CloudRecordView;
import com.zendanor.video.device.constant.LoadMode;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudDevicesPresenter implements CloudDevicesView {

    private CloudRecordView view;

    public CloudDevicesPresenter(CloudRecordView view) {
        this.view = view;
    }

    /**
     * 加载设备云存储信息
     */
    @Override
    public void loadDevices(List<Device> devices) {
        // Each call starts its own subscription and does not keep it, so overlapping calls each
        // deliver their own results to the view.
        CloudInfoRepository
                .getCloudInfos(devices, LoadMode.DEFAULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CloudState2>>() {
                    @Override
                    public void call(List<CloudState2> cloudState2List) {
                        onCloudInfos(cloudState2List);
                    }

                    public void onCloudInfos(List<CloudState2> result) {
                        if (view != null) {
                            view.showRecords(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCloudError(throwable);
                    }

                    // A platform API error passes its description to showError and does not call
                    // hideLoading; any other throwable only hides the loading indicator and shows
                    // no message.
                    public void onCloudError(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            if (view != null) {
                                view.showError(((PlatformApiError) throwable).getErrorDescription());
                            }
                        } else {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }
                }, new Action0() {
                    // RxJava ends a stream with either onError or onCompleted, so a successful
                    // load reaches the view as showRecords followed by hideLoading.
                    @Override
                    public void call() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }
}
