package com.velravik.sdk.device.constant;

/**
 * Kind of a media packet.
 */
public enum DataType {
    VIDEO_DATA, AUDIO_DATA
}
