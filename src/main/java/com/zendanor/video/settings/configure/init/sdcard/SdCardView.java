package com.zendanor.video.settings.configure.init.sdcard;

/**
 * The device-init screen's actions on the camera: reboot, SD-card format, factory reset.
 */
public interface SdCardView {
    void onDeviceChanged(String deviceId);

    void reboot(String deviceId, int channelNum);

    void formatSd(String deviceId, int channelNum);

    void reset(String deviceId, int channelNum);

    /**
     * Stops the status polling of a running format.
     */
    void unsubscribe();
}
