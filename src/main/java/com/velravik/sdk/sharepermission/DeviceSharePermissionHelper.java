package com.velravik.sdk.sharepermission;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * What the owner of a shared device allowed the user to do with it, and since when (ms).
 * A null device allows nothing.
 */
public class DeviceSharePermissionHelper {

    public static boolean isGivenAlarmPushPermission(Device device) {
        return device != null && device.hasAlarmPushPermission();
    }

    public static long getAlarmPushPermissionTime(Device device) {
        return device == null ? 0 : device.getAlarmPushPermissionTime();
    }

    public static boolean isGivenCloudWatchPermission(Device device) {
        return device != null && device.hasCloudWatchPermission();
    }

    public static long getCloudWatchPermissionTime(Device device) {
        return device == null ? 0 : device.getCloudWatchPermissionTime();
    }

    public static boolean isGivenSDCloudWatchPermission(Device device) {
        return device != null && device.hasSdCloudWatchPermission();
    }

    public static boolean isGivenSettingsPermission(Device device) {
        return device != null && device.hasSettingsPermission();
    }
}
