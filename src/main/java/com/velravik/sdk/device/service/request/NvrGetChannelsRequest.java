/*
 * Request for an NVR's channel list, narrowed by a channel type fixed at construction.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.NvrChannelType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class NvrGetChannelsRequest extends BaseCmdRequest {

    private final NvrChannelType mChannelType;
    public NvrGetChannelsRequest(NvrChannelType channelType) {
        this.mChannelType = channelType;
    }

    /**
     * A null channel type is sent as 0; otherwise the type's own number is sent.
     */
    public int getNvrChannelType() {
        return mChannelType ==null?0:mChannelType.getNum();
    }

    @Override
    public String toString() {
        return "NvrGetChannelsRequest{" +
                "mChannelType=" + mChannelType +
                '}';
    }

    public NvrChannelType getmChannelType() {
        return mChannelType;
    }
}
