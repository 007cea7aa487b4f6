package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.startAudio: start live sound; the camera then pushes audio packets.
 */
public class StartAudioResponse extends BaseCmdResponse {
}
