package com.velravik.sdk.cloud.callback;

import com.velravik.video.jni.CloudPlayback;

/**
 * Handed the frames of a cloud recording fetched to catch a picture (a thumbnail).
 */
public interface OnCloudRecordObtainFramesListener {
    /**
     * @return true when enough was seen: the playback stops
     */
    boolean onObtainFrameDatasCallback(String requestId, CloudPlayback.RecordFrameData frameData);

    void onObtainFailed(String requestId);
}
