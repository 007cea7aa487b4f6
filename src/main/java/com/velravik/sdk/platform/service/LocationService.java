package com.velravik.sdk.platform.service;

/**
 * The user's region on the platform (none is used by the plug-in).
 */
public class LocationService {
    private static final LocationService SERVICE = new LocationService();

    public static LocationService getService() {
        return SERVICE;
    }
}
