/*
 * Deletes one infrared remote from the hub this function is installed on. The hub's device id and
 * the remote's id go into an InfraredHubDelDeviceRequest, which is sent as a signed-in platform
 * command through run. Only after the platform confirms does the remote leave DeviceCache.
 */
package com.velravik.sdk.iotdevice.func.hub;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.request.iotdevice.InfraredHubDelDeviceRequest;
import com.velravik.sdk.throwable.SDKInnerError;

import rx.Observable;
import rx.functions.Action1;

/**
 * The infrared remotes a hub learned: removing one.
 */
public class HubFunc extends BaseFunc {
    public HubFunc() {
        super(ProductType.HUB);
    }

    /** Removes the remote from the hub, and from DeviceCache once the platform did. */
    public Observable<DeleteSubDeviceResult> deleteSubDevice(int sequence, final String subDeviceId) {
        // A function that is not installed fails on subscription instead of sending anything.
        if (device == null) {
            return Observable.error(new SDKInnerError("HubFunc is not installed"));
        }
        InfraredHubDelDeviceRequest request = new InfraredHubDelDeviceRequest(sequence, device.getDeviceId(), subDeviceId);
        // The command is only sent when the Observable is subscribed; an answer code other than 0
        // arrives as an error.
        return run(new PlatformCall<BaseResponse, DeleteSubDeviceResult>(Host.API, request, BaseResponse.class) {
        }).doOnNext(new Action1<DeleteSubDeviceResult>() {
            @Override
            public void call(DeleteSubDeviceResult result) {
                // Runs only on success, so a failed delete leaves the cached remote in place.
                DeviceCache.getInstance().removeDevice(subDeviceId);
            }
        });
    }
}
