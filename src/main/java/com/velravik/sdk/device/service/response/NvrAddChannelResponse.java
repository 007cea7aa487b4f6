package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the nvr command NvrAddChannel.
 */
public class NvrAddChannelResponse extends BaseCmdResponse {
}
