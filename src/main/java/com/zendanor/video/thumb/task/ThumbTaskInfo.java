/*
 * Describes one thumbnail task: a device key, a time, and the parameters for the chosen version.
 * The push-message constructor picks Ver3 when the message has an attachment with a non-empty
 * path, and otherwise picks Ver1 for channel 1. It fills only that version's params, so the other
 * params getters return null. The two-argument constructor sets neither a version nor any params.
 * Callers read getVersion() first and then the matching getter.
 */
package com.zendanor.video.thumb.task;

import android.text.TextUtils;

import com.velravik.sdk.platform.entity.v3.PushMsg;

public class ThumbTaskInfo {


    public static enum TaskVersion {
        Ver1, Ver2, Ver3, Ver4
    }

    public static class Ver1Params {
        public String deviceId;
        public int channel;
        public long createTime;
    }

    public static class Ver2Params {
        public String savePath;
        public long offset;
    }

    public static class Ver3Params {
        public String attPath;
        public long createTime;
        public String deviceId;
    }
    
    public static class Ver4Params {
        public String savePath;
        public long offset;
    }


    private TaskVersion version;

    private Ver1Params ver1Params;
    private Ver2Params ver2Params;
    private Ver3Params ver3Params;
    private Ver4Params ver4Params;

    private String deviceKey;
    private long time;

    /**
     * Leaves version and every params field null.
     */
    public ThumbTaskInfo(String deviceKey, long time) {
        this.deviceKey = deviceKey;
        this.time = time;
    }

    public ThumbTaskInfo(String deviceKey, long time, PushMsg pushMsg) {
        this(deviceKey, time);
        // Both conditions must hold: a flagged attachment with an empty path falls back to Ver1.
        if(pushMsg.isHasAttachment() && !TextUtils.isEmpty(pushMsg.getAttPath())) {
            version = TaskVersion.Ver3;
            ver3Params = new Ver3Params();
            ver3Params.attPath = pushMsg.getAttPath();
            ver3Params.createTime = pushMsg.getCreateTime();
            ver3Params.deviceId = pushMsg.getDeviceId();
        } else {
            version = TaskVersion.Ver1;
            ver1Params = new Ver1Params();
            ver1Params.deviceId = pushMsg.getDeviceId();
            ver1Params.channel = 1;
            ver1Params.createTime = pushMsg.getCreateTime();
        }
    }
    
    public TaskVersion getVersion() {
        return version;
    }

    public Ver1Params getVer1Params() {
        return ver1Params;
    }

    public Ver2Params getVer2Params() {
        return ver2Params;
    }

    public Ver3Params getVer3Params() {
        return ver3Params;
    }

    public Ver4Params getVer4Params() {
        return ver4Params;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public long getTime() {
        return time;
    }
}
