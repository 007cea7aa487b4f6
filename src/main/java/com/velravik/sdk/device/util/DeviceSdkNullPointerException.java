package com.velravik.sdk.device.util;

/**
 * A command refused by CmdExecutor before reaching the camera: its device info, request or
 * response is missing.
 */
public class DeviceSdkNullPointerException extends NullPointerException {
    public DeviceSdkNullPointerException(String message) {
        super(message);
    }
}
