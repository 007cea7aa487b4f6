/*
 * Lists the device kinds a CmdDeviceInfo can name, with several DVR and NVR variants; declaration
 * order fixes each ordinal.
 */
package com.velravik.sdk.device.constant;

/**
 * Kind of camera device.
 */
public enum DeviceType {
    IPC, FISH_EYE_IPC, IPC_HUB, RING, GARAGE_DOOR_OPENER_WITH_CAMERA,
    DVR, DVR_SPLIT, DVR_NO_MIX_MULTI_CHANNEL, DVR_NO_MIX_NO_MULTI_CHANNEL,
    NVR, NVR_SPLIT, NVR_NO_MIX_MULTI_CHANNEL, NVR_NO_MIX_NO_MULTI_CHANNEL, DV
}
