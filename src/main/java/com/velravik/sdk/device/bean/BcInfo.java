package com.velravik.sdk.device.bean;

/**
 * An entry of SetBcRequest.
 */
public class BcInfo {
    /**
     * True when a value the camera needs is missing.
     */
    public boolean checkNull() {
        return false;
    }
}
