package com.velravik.sdk.platform.entity.device;

/**
 * Data a part of the app keeps on a cached device (NVR layout, chosen quality...).
 */
public class DeviceExtendData {
}
