/*
 * Receives the new firmware version found by a check.
 */
package com.garviza.video.plugin.c314.setting.firmware;

public interface RomCheckView {
    public void showNewVersion(String version);
}
