package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.setLedStatus: set the status light.
 */
public class SetLedStatusResponse extends BaseCmdResponse {
}
