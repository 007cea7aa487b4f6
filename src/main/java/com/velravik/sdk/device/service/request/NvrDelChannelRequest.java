package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the nvr command NvrDelChannel.
 */
public class NvrDelChannelRequest extends BaseCmdRequest {
}
