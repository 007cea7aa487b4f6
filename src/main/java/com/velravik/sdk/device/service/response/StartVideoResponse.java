package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.startVideo: start live video; the camera then pushes video packets.
 */
public class StartVideoResponse extends BaseCmdResponse {
}
