package com.velravik.sdk.device.service;

/**
 * Parameters of one camera command. CmdExecutor refuses the command when checkNull() is true.
 */
public class BaseCmdRequest {
    /**
     * True when a value the camera needs is missing; requests that carry objects override it.
     */
    public boolean checkNull() {
        return false;
    }
}
