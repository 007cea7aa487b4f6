package com.velravik.sdk.device.constant;

/**
 * Orientation of the camera's picture.
 */
public enum FlipType {
    UPRIGHT, HORIZONTAL, VERTICAL, TURN180
}
