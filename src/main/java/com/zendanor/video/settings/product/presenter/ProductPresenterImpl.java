/*
 * Fetches device details for the product screen and pushes them to a ProductView. The owner and id
 * come from the data source's device, the producer and model from its base info, the firmware
 * version from the ROM check service, and the IP from a net-info command sent to the device. Each
 * load subscribes on its own and delivers on the Android main thread through observeOn, so view
 * calls happen there. No subscription is kept, so each result reaches the view whenever its source
 * emits.
 */
package com.zendanor.video.settings.product.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.romcheck.RomCheckResult;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.settings.product.ProductView;
import com.zendanor.video.settings.product.model.DeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProductPresenterImpl implements ProductPresenter{

    /**
     * Both fields are set once in the constructor; the callbacks in loadDeviceInfo skip all view
     * calls when view is null.
     */
    DeviceDataSource dataSource;
    ProductView view;

    public ProductPresenterImpl(DeviceDataSource dataSource, ProductView view){
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void loadDeviceInfo(String did) {
        // The device lookup and the base info request below start one after the other without
        // waiting, so owner and factory info can reach the view in either order.
        dataSource.getDevice(did).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Device>() {
            @Override
            public void onCompleted() {
            }

            // A failed device lookup is ignored and leaves the view unchanged.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Device device) {
                showDeviceOwner(device);
            }

            private void showDeviceOwner(Device device) {
                if (view != null){
                    // The id shown is the did passed in, not one read from the device object.
                    view.showDeviceId(did);
                    view.setOwner(DeviceHelper.getDeviceOwnerAlias(device));
                }
            }
        });

        dataSource.getDeviceBaseInfo(did).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeviceBaseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure, including the empty-list error from the repository, ends in the
                // view's onCruiseConfSaved call.
                if (view != null){
                    view.onCruiseConfSaved();
                }
            }

            @Override
            public void onNext(DeviceBaseInfo deviceBaseInfo) {
                showFactoryInfo(deviceBaseInfo);
            }

            private void showFactoryInfo(DeviceBaseInfo info) {
                if (view != null){
                    view.showProducer(info.getFactoryName());
                    view.showProductType(info.getProductMode());
                }
            }
        });

    }

    @Override
    public void checkRomUpgrade(String did) {
        // The check service takes a list, so the one id is wrapped; only element 0 of the result
        // list is read.
        List<String> didList = new ArrayList<>();
        didList.add(did);
        Velravik.get().getRomUpgradeCheckService()
                .getRomCheck(1, didList, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RomCheckResult>() {
                    @Override
                    public void call(RomCheckResult romCheckResult) {
                        showRomVersion(romCheckResult);
                    }

                    private void showRomVersion(RomCheckResult romCheckResult) {
                        // Both the result and its inner list are checked for null before element 0
                        // is read.
                        if (romCheckResult != null && romCheckResult.getRomCheckResult() != null){
                            view.showFirmwareVersion(romCheckResult.getRomCheckResult().get(0).deviceRomCurVer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRomCheckError(throwable);
                    }

                    private void onRomCheckError(Throwable e) {
                        // On failure the firmware field is put into its loading state instead of
                        // showing a version.
                        view.showFirmwareLoading();
                    }
                });
    }

    @Override
    public void loadNetInfo(String did) {
        // The device is read from the cache at call time, and its command info addresses the
        // net-info request.
        Device device = DeviceCache.getInstance().getDevice(did);
        GetNetInfoRequest cmd = new GetNetInfoRequest();
        cmd.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getNetInfo(device.getCmdDeviceInfo(), cmd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetNetInfoResponse>() {
                    @Override
                    public void call(GetNetInfoResponse getNetInfoResponse) {
                        showIp(getNetInfoResponse);
                    }

                    private void showIp(GetNetInfoResponse res) {
                        view.showIp(res.getIpaddr());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        onGetIpFail(throwable);
                    }

                    private void onGetIpFail(Throwable e) {
                        // A failed request leaves the IP field in its loading state.
                        view.showIpLoading();
                    }
                });

    }
}
