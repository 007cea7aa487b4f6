package com.velravik.sdk.device.util;

/**
 * Asked by CmdExecutor when the camera refuses a command with code 2 (device auth failed): it
 * renews the device's authorisation and says whether the command may be sent once more.
 */
public interface AuthDevFailureInterceptor {
    boolean reAuth();
}
