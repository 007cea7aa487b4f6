package com.velravik.sdk.device.bean;

/**
 * A plan entry of SetMotimePlanRequest.
 */
public class SingleTimePlan {
    /**
     * True when a value the camera needs is missing.
     */
    public boolean checkNull() {
        return false;
    }
}
