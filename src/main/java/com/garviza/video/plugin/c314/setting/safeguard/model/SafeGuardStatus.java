package com.garviza.video.plugin.c314.setting.safeguard.model;

/**
 * Whether the camera's guard (alarm schedule) is on as a whole.
 */
public enum SafeGuardStatus {
    OPEN, CLOSE
}
