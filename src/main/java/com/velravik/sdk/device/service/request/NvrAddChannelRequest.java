package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the nvr command NvrAddChannel.
 */
public class NvrAddChannelRequest extends BaseCmdRequest {
}
