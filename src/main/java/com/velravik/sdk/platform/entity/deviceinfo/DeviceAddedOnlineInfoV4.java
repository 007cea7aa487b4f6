package com.velravik.sdk.platform.entity.deviceinfo;

/**
 * Whether a device is on an account already (is_added 1) and online (online 1).
 */
public class DeviceAddedOnlineInfoV4 {
    public String device_id;
    public int is_added;
    public int online;
}
