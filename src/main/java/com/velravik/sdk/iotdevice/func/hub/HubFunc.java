package com.velravik.sdk.iotdevice.func.hub;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.request.iotdevice.InfraredHubDelDeviceRequest;
import com.velravik.sdk.throwable.SDKInnerError;

import rx.Observable;
import rx.functions.Action1;

/**
 * The infrared remotes a hub learned: removing one.
 */
public class HubFunc extends BasePlatformService implements BaseFunc {
    private Device hub;

    @Override
    public void install(Device device) throws NotSupportFuncException {
        if (device == null || !device.getProductTypes().contains(ProductType.HUB)) {
            throw new NotSupportFuncException("not a hub: " + (device == null ? null : device.getDeviceId()));
        }
        hub = device;
    }

    /** Removes the remote from the hub, and from DeviceCache once the platform did. */
    public Observable<DeleteSubDeviceResult> deleteSubDevice(int sequence, final String subDeviceId) {
        if (hub == null) {
            return Observable.error(new SDKInnerError("HubFunc is not installed"));
        }
        InfraredHubDelDeviceRequest request = new InfraredHubDelDeviceRequest(sequence, hub.getDeviceId(), subDeviceId);
        return run(new PlatformCall<BaseResponse, DeleteSubDeviceResult>(Host.API, request, BaseResponse.class) {
        }).doOnNext(new Action1<DeleteSubDeviceResult>() {
            @Override
            public void call(DeleteSubDeviceResult result) {
                DeviceCache.getInstance().removeDevice(subDeviceId);
            }
        });
    }
}
