package com.velravik.sdk.platform.entity.cloud;

/**
 * A channel of a device, as cloud requests name it.
 */
public class DeviceChannel {
    private final String deviceId;
    private final int channel;

    public DeviceChannel(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }
}
