package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the nvr command NvrGetChannelInfo.
 */
public class NvrGetChannelInfoResponse extends BaseCmdResponse {
}
