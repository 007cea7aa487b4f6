package com.velravik.sdk.device.bean;

/**
 * Kind of NVR channels asked for (NvrGetChannelsRequest).
 */
public enum NvrChannelType {
    ;

    public int getNum() {
        return ordinal();
    }
}
