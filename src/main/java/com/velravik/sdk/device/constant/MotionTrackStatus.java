package com.velravik.sdk.device.constant;

/**
 * Whether the camera follows moving objects.
 */
public enum MotionTrackStatus {
    CLOSE, OPEN
}
