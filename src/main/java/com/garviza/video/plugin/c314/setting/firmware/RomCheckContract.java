/*
 * Declares the single call that starts a firmware version check.
 */
package com.garviza.video.plugin.c314.setting.firmware;

public interface RomCheckContract {
    public void checkRomVersion(String deviceId);
}
