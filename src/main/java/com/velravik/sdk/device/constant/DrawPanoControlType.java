package com.velravik.sdk.device.constant;

/**
 * Panorama drawing command.
 */
public enum DrawPanoControlType {
    DANADRAWPANORAMIC_CMD_START
}
