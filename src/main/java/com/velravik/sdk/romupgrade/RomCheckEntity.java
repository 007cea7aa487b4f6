package com.velravik.sdk.romupgrade;

/**
 * A device's firmware: the version it runs and the newest one the platform has for it (equal when
 * it is up to date).
 */
public class RomCheckEntity {
    public String deviceRomCurVer;
    public String deviceRomNewVer;
}
