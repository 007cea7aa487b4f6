package com.velravik.sdk.device.constant;

/**
 * Kind of data the camera pushes: video, audio, or extended data (panorama pictures).
 */
public enum MsgType {
    video_stream, audio_stream, dana_data
}
