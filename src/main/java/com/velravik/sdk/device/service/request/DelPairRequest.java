package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the smarthome command DelPair.
 */
public class DelPairRequest extends BaseCmdRequest {
}
