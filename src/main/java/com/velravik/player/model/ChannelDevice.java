/*
 * Pairs a Device with a list of ChannelInfo built from plain channel numbers. The constructor
 * wraps each number in its own ChannelInfo, keeping input order, so {1, 3} gives two entries with
 * values 1 and 3.
 */
package com.velravik.player.model;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.List;

public class ChannelDevice {
    Device device;
    List<ChannelInfo> channels;

    public ChannelDevice(Device device, int[] channelNos) {
        this.device = device;
        this.channels = fillChannels(new ArrayList<ChannelInfo>(), channelNos);
    }

    /**
     * Appends to the list passed in and returns that same list, so existing entries are kept.
     * Duplicate numbers are kept, and a null array throws NullPointerException in the loop.
     */
    public static List<ChannelInfo> fillChannels(List<ChannelInfo> channelInfos, int[] channels) {
        for (int channel : channels) {
            ChannelInfo channelInfo = new ChannelInfo(channel);
            channelInfos.add(channelInfo);
        }
        return channelInfos;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        return "ChannelDevice{" +
                "device=" + device +
                ", channels=" + channels +
                '}';
    }
}
