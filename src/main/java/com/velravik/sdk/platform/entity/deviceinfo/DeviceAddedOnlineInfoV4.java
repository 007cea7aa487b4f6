package com.velravik.sdk.platform.entity.deviceinfo;

/**
 * One device of a GetDeviceAddedOnline answer (nothing reads its state).
 */
public class DeviceAddedOnlineInfoV4 {
}
