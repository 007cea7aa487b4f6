/*
 * Reconciles an infrared hub's sub-device list from the platform with DeviceCache and produces no
 * values of its own. Each listed sub-device already in the cache gets its alias, index and product
 * type refreshed. A missing one is created from the hub's defaults and inserted, provided the hub
 * itself is cached.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.iotdevice.InfraredHubListDevicesResponse;

import java.util.ArrayList;
import java.util.List;

public class InfraredHubListDevicesResult extends PlatformApiResult<InfraredHubListDevicesResponse> {
    public InfraredHubListDevicesResult(InfraredHubListDevicesResponse response) {
        super(response);
    }

    @Override
    public void createBy(InfraredHubListDevicesResponse platformResponse) {
        if (platformResponse != null && platformResponse.body != null && platformResponse.body.size() > 0) {
            for (int i = 0; i < platformResponse.body.size(); i++) {
                InfraredHubListDevicesResponse.Body body = platformResponse.body.get(i);
                Device device = DeviceCache.getInstance().getDevice(body.sub_device_id);
                if (device == null) {
                    // Without a cached hub there is nothing to derive the sub-device from, so that
                    // entry is skipped.
                    Device hub = DeviceCache.getInstance().getDevice(platformResponse.hubDeviceId);
                    if (hub != null) {
                        device = Device.createDefaultInfraredSubDevice(hub);
                        device.setDeviceId(body.sub_device_id);
                        // The index is the entry's position in the response list, e.g. the third
                        // entry gets 2.
                        device.setIndexOfIrSub(i);
                        device.setAlias(body.sub_device_name);
                        // Any earlier product types are replaced by a one-element list built from
                        // class_code.
                        List<ProductType> types = new ArrayList<>();
                        types.add(ProductType.getProductType(body.class_code));
                        device.setProductTypes(types);
                        DeviceCache.getInstance().putDevice(device);
                    }
                } else {
                    device.setAlias(body.sub_device_name);
                    device.setIndexOfIrSub(i);
                    List<ProductType> types = new ArrayList<>();
                    types.add(ProductType.getProductType(body.class_code));
                    device.setProductTypes(types);
                }
            }
        }
    }
}
