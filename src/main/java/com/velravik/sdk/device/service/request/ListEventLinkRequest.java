package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the smarthome command ListEventLink.
 */
public class ListEventLinkRequest extends BaseCmdRequest {
}
