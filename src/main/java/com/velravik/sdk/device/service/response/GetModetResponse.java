package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the ring command GetModet.
 */
public class GetModetResponse extends BaseCmdResponse {
}
