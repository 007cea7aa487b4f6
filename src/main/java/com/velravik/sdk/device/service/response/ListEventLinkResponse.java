package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the smarthome command ListEventLink.
 */
public class ListEventLinkResponse extends BaseCmdResponse {
}
