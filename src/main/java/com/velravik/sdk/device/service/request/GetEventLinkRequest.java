package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the smarthome command GetEventLink.
 */
public class GetEventLinkRequest extends BaseCmdRequest {
}
