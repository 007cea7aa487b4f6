package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the nvr command NvrSetChannelInfo.
 */
public class NvrSetChannelInfoRequest extends BaseCmdRequest {
}
