package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * What a cached Device can do. Battery doorbells run on a battery, sleep when idle and take one
 * connection at a time; cameras and doorbells record to an SD card. A null device can do none.
 */
public class DeviceFeatureHelper {

    public static boolean isSupportBattery(Device device) {
        return DeviceHelper.isRing(device);
    }

    public static boolean isSuspend(Device device) {
        return DeviceHelper.isRing(device);
    }

    public static boolean isSingleConnection(Device device) {
        return DeviceHelper.isRing(device);
    }

    public static boolean isSupportSD(Device device) {
        return DeviceHelper.isIpc(device) || DeviceHelper.isRing(device)
                || (device != null && device.getProductTypes().contains(ProductType.DV));
    }

    public static boolean isPortrait(Device device) {
        return device != null && device.isPortrait();
    }

    public static boolean isSupportLedSwitchControl(Device device) {
        return device != null && device.isSupportLedSwitchControl();
    }

    public static boolean isSupportCheckSdcardRecordPeriod(Device device) {
        return device != null && device.isSupportCheckSdcardRecordPeriod();
    }

    public static boolean isSupportMulitSdcardRecordPlan(Device device) {
        return device != null && device.isSupportMulitSdcardRecordPlan();
    }
}
