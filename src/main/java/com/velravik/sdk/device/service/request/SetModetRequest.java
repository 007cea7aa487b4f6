package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the ring command SetModet.
 */
public class SetModetRequest extends BaseCmdRequest {
}
