package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the nvr command NvrGetChannelInfo.
 */
public class NvrGetChannelInfoRequest extends BaseCmdRequest {
}
