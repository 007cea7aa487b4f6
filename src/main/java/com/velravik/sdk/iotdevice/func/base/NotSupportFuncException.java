package com.velravik.sdk.iotdevice.func.base;

/**
 * A device function was installed on a device that does not have it.
 */
public class NotSupportFuncException extends Exception {
    public NotSupportFuncException(String message) {
        super(message);
    }
}
