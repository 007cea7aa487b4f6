package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the smarthome command SetEventLink.
 */
public class SetEventLinkResponse extends BaseCmdResponse {
}
