/*
 * Associates a Device with a caller-supplied list of ChannelInfo2 entries. The list is stored as
 * given, and only the device can be replaced afterward.
 */
package com.velravik.player.model;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public class DeviceChannelGroup {
    Device device;
    List<ChannelInfo2> channels;

    public DeviceChannelGroup(Device device, List<ChannelInfo2> channels) {
        this.device = device;
        this.channels = channels;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<ChannelInfo2> getChannels() {
        return channels;
    }
}
