package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.setVideo: set the live video quality.
 */
public class SetVideoResponse extends BaseCmdResponse {
}
