package com.velravik.sdk.platform.service;

/**
 * The app's own platform commands (none is used by the plug-in).
 */
public class AppService {
    private static final AppService SERVICE = new AppService();

    public static AppService getService() {
        return SERVICE;
    }
}
