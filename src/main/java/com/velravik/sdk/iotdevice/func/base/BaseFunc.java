package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * A function of an IoT device of one product type, run through the platform once installed on the
 * device.
 */
public abstract class BaseFunc extends BasePlatformService {
    private final ProductType productType;
    protected Device device;

    protected BaseFunc(ProductType productType) {
        this.productType = productType;
    }

    /**
     * @throws NotSupportFuncException when the device is not of the function's product type
     */
    public void install(Device device) throws NotSupportFuncException {
        if (device == null || !device.getProductTypes().contains(productType)) {
            throw new NotSupportFuncException("not a " + productType + ": " + (device == null ? null : device.getDeviceId()));
        }
        this.device = device;
    }
}
