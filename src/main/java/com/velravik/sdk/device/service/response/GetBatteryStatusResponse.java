/*
 * Exposes the battery_size and battery_free values of a getBatteryStatus answer through read-only
 * getters; fields left unfilled read as 0.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getBatteryStatus: battery.
 */
public class GetBatteryStatusResponse extends BaseCmdResponse {
    int battery_size;
    int battery_free;

    public int getBattery_size() {
        return battery_size;
    }

    public int getBattery_free() {
        return battery_free;
    }
}
