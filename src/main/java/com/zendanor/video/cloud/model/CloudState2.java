/*
 * Mutable holder for one device's cloud storage state, produced as a list by the cloud info
 * repository and handed to the record view: a display status, a loading flag, the user's cloud
 * info, the device and its id. Its fields are plain and unsynchronized, and every setter accepts
 * null.
 */
package com.zendanor.video.cloud.model;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;

public class CloudState2 {

    private CloudStatus view;
    private boolean loading;
    private UserCloudInfo cloudInfo;
    private Device device;
    /**
     * Stored separately from device; no setter keeps it equal to the device's own id.
     */
    private String deviceId;

    public void reset(CloudState2 cloudState2) {
    }

    public CloudStatus getView() {
        return view;
    }

    public void setView(CloudStatus view) {
        this.view = view;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
