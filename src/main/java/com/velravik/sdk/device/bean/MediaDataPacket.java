package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.MsgType;

/**
 * A packet the camera pushed, with the device it came from, queued by the dispatchers.
 */
public class MediaDataPacket {
    public final String devId;
    public final MsgType type;
    public final AvData data;
    public int pktLoss;

    public MediaDataPacket(String devId, MsgType type, AvData data) {
        this.devId = devId;
        this.type = type;
        this.data = data;
    }
}
