package com.velravik.sdk.device.constant;

/**
 * Connection to the camera a command goes over: commands, video, or audio (talk-back).
 */
public enum ConnectWay {
    CMD, VIDEO, AUDIO
}
