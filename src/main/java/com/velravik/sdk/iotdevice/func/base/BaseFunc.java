package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * A function of an IoT device, run through the platform once installed on the device.
 */
public interface BaseFunc {
    /**
     * @throws NotSupportFuncException when the device has no such function
     */
    void install(Device device) throws NotSupportFuncException;
}
