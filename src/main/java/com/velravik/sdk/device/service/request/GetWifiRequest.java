package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.getWifi.
 */
public class GetWifiRequest extends BaseCmdRequest {
}
