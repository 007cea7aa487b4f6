package com.velravik.video.constant;

/**
 * What a video stream is: live, an SD-card or cloud recording, or an MP4 being transferred.
 */
public enum Category {
    LIVE_VIDEO, SDCARD_VIDEO, CLOUD_VIDEO, MP4_TRANS
}
