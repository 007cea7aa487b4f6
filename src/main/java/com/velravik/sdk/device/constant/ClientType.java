package com.velravik.sdk.device.constant;

/**
 * Kind of client asking the camera for video.
 */
public enum ClientType {
    PHONE_ANDROID
}
