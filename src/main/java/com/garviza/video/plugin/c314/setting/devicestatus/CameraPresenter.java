package com.garviza.video.plugin.c314.setting.devicestatus;

import com.velravik.sdk.platform.constant.device.OnlineType;

/**
 * The camera's on/off (privacy) status: read and set on the camera, mirrored to the cloud's sleep
 * status. Results come back through DeviceStatusCallback.
 */
public interface CameraPresenter {
    void loadDeviceStatus(String uuid);

    void setDeviceStatus(String uuid, int status);

    void updateSleepStatus(String uuid, OnlineType type);
}
