/*
 * Pairs a device id with its cloud-recording state; both are fixed at construction and there are
 * no setters, so an instance never changes.
 */
package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudState;

/**
 * The cloud-recording state of one device.
 */
public class CloudStateInfo {
    private final String deviceId;
    private final CloudState cloudState;

    public CloudStateInfo(String deviceId, CloudState cloudState) {
        this.deviceId = deviceId;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
