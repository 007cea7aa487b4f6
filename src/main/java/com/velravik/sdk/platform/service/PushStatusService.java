package com.velravik.sdk.platform.service;

/**
 * Push settings of the user's devices (none is used by the plug-in).
 */
public class PushStatusService {
    private static final PushStatusService SERVICE = new PushStatusService();

    public static PushStatusService getInstance() {
        return SERVICE;
    }
}
