package com.velravik.sdk.platform.service;

/**
 * Firmware files of devices (none is used by the plug-in; checks go through RomUpgradeCheckService).
 */
public class RomUpdateService {
    private static final RomUpdateService SERVICE = new RomUpdateService();

    public static RomUpdateService getService() {
        return SERVICE;
    }
}
