package com.velravik.sdk.cloud.callback;

/**
 * Told, as a cloud recording plays, the capture time (ms) of the frame just shown.
 */
public interface OnCloudRecordPlayedTimeCallback {
    void onPlayedTime(long timeStamp);
}
