/*
 * Records which playback states are active for each device channel in a concurrent map whose key
 * joins the device id, the channel number and the type name. watch adds a key and unwatch removes
 * it. Each isPlaying query looks up one type's key, and getCurrentStateType tries every type in
 * turn. One channel can hold several types at once because each type has its own key. clean
 * empties the map for every device, and callers share one lazily created instance.
 */
package com.velravik.sdk.device.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 状态类监听器
 * 包括直播(视频、音频、对讲)、回看(视频)
 */
public class StateMonitor {

    public enum Type {
        /**
         * 直播
         */
        LIVE_VIDEO,
        LIVE_AUDIO,
        SD_RECORD,//SD卡录制内容
        CLOUD_RECORD,//云存储内容
        LIVE_TALKBACK,//直播对讲
    }

    private static StateMonitor instance;

    /**
     * A ConcurrentHashMap lets watch, unwatch and the queries run from different threads without
     * extra locking. Each value is the same type whose name ends its key.
     */
    private ConcurrentHashMap<String, Type> states = new ConcurrentHashMap<>();

    private StateMonitor() { }

    public static StateMonitor getInstance() {
        if (instance == null) {
            synchronized (StateMonitor.class) {
                if (instance == null) {
                    instance = new StateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 开始侦听指定设备的指定状态，key(deviceId channelNo Type)
     * @param type [Type]
     */
    public void watch(Type type, String deviceId, int channelNo) {
        if (this.states != null) {
            // E.g. device "cam7", channel 2 and LIVE_VIDEO give the key "cam72LIVE_VIDEO";
            // watching the same state again overwrites the entry.
            String key = deviceId + Integer.toString(channelNo) + type.name();
            this.states.put(key, type);
        }
    }

    /**
     * 停止侦听指定设备的指定状态，key(deviceId channelNo Type)
     * @param type [Type]
     */
    public void unwatch(Type type, String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + type.name();
            // Removing a key that was never watched returns null and leaves the map unchanged.
            Type stateType = this.states.remove(key);
            if (stateType != null) {
            }
        }
    }

    /**
     * 判断是否在播放视频直播
     */
    public boolean isPlayingLiveVideo(String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + Type.LIVE_VIDEO.name();
            Type type = this.states.get(key);
            // Only watch fills the map, and it stores the type named in the key, so any value
            // found here is LIVE_VIDEO.
            if (type != null && type == Type.LIVE_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否在播放音频直播
     */
    public boolean isPlayingLiveAudio(String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + Type.LIVE_AUDIO.name();
            Type type = this.states.get(key);
            if (type != null && type == Type.LIVE_AUDIO) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否在对讲
     */
    public boolean isPlayingLiveTalkback(String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + Type.LIVE_TALKBACK.name();
            Type type = this.states.get(key);
            if (type != null && type == Type.LIVE_TALKBACK) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否正在播放云存储中的录像
     */
    public boolean isPlayingCloudVideo(String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + Type.CLOUD_RECORD.name();
            Type type = this.states.get(key);
            if (type != null && type == Type.CLOUD_RECORD) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否正在播放SD卡中的录像
     */
    public boolean isPlayingSDRecordVideo(String deviceId, int channelNo) {
        if (this.states != null) {
            String key = deviceId + Integer.toString(channelNo) + Type.SD_RECORD.name();
            Type type = this.states.get(key);
            if (type != null && type == Type.SD_RECORD) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前状态类型
     */
    public Type getCurrentStateType(String deviceId, int channelNo) {
        Type type = null;
        if (this.states != null) {
            // Types are tried in declaration order: LIVE_VIDEO, LIVE_AUDIO, SD_RECORD,
            // CLOUD_RECORD, LIVE_TALKBACK. The first one watched wins, e.g. live video and
            // talkback together return LIVE_VIDEO.
            for (Type t : Type.values()) {
                String key = deviceId + Integer.toString(channelNo) + t.name();
                type = this.states.get(key);
                if (type != null) {
                    break;
                }
            }
        }
        // null when no type is watched for this channel.
        return type;
    }

    public void clean() {
        if (this.states != null) this.states.clear();
    }

}
