package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.startTalkBack: open talk-back: the camera plays the audio the phone sends.
 */
public class StartTalkBackResponse extends BaseCmdResponse {
}
