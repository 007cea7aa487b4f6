package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Records a stream to a clip: started and stopped on command, fed the stream's sound.
 */
public interface OnRecordCmdCallback {
    void onAudioDataReceive(String deviceId, MsgType msgType, AvData data);

    void onStartRecord(String fileName, int frameRate);

    void onStopRecord();
}
