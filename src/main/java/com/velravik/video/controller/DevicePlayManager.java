/*
 * Keeps one StreamDispatcher per device and category in a map keyed "deviceId-CATEGORY" and shares
 * it through a lazily created singleton. play and playWithBuffer find, reuse or replace the
 * dispatcher for a key, start its streams and register its video callback with the SDK's video
 * dispatcher. Most other methods pass one call to every dispatcher of a device, whatever its
 * category. removePlayer undoes play by unregistering and tearing the dispatcher down, while
 * releasePlayer and clearPlayer only drop the map entry.
 */
package com.velravik.video.controller;

import android.content.Context;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.constant.Category;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调度图像处理者、声音处理者
 */
public class DevicePlayManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DevicePlayManager instance = null;
    /**
     * A concurrent map, so entries can be added, replaced and iterated from different threads
     * without extra locking.
     */
    private ConcurrentHashMap<String, StreamDispatcher> players;
    public static final String TAG = "DevicePlayHelper";

    private DevicePlayManager() {
        players = new ConcurrentHashMap<String, StreamDispatcher>();
    }

    public static DevicePlayManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing callers from each building one.
        if (instance == null) {
            synchronized (DevicePlayManager.class) {
                if (instance == null) {
                    instance = new DevicePlayManager();
                }
            }
        }
        return instance;
    }

    public boolean play(Context context, Category category, String deviceId,
                     int[] channel, boolean h265Hardware, boolean linked, OnFigureOutFrameListener frameListener) {
        //1. 获取设备的player 将参数封装回去 放回去或覆盖
        boolean isReuse = false;
        // buildKey calls category.name(), so category must be non-null here.
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        if (player == null) {
            player = new StreamDispatcher(context, deviceId, category, channel,
                    h265Hardware, linked);
            players.put(buildKey(deviceId, category), player);
        } else {
            // The existing dispatcher is kept only when device, category, channel array and
            // h265Hardware match, and linked is not compared. On a mismatch the old dispatcher's
            // streams are stopped and a new dispatcher replaces it under the same key.
            if (!player.matches(deviceId, category, channel, h265Hardware)) {
                player.stopStreams();
                player = new StreamDispatcher(context, deviceId, category, channel, h265Hardware, linked);
                players.put(buildKey(deviceId, category), player);
            } else {
                isReuse = true;
            }
        }
        // This also runs on reuse, adding the listener to the dispatcher that was kept.
        if (frameListener != null) {
            player.addFrameListener(frameListener);
        }
        // startStreams is called on reuse as well as on creation.
        player.startStreams();
        //2. 注册数据回调处理
        if (category != null && category != Category.CLOUD_VIDEO && category != Category.MP4_TRANS) {
            SdkManager.get().cbDispatcher().videoDispatcher().register(deviceId, player.getVideoCallback());
        }
        // true tells the caller that an existing dispatcher was kept.
        return isReuse;
    }

    public boolean playWithBuffer(Context context, Category category, String deviceId,
                                 int[] channel, int videoWidth, int videoHeight, int videoFps, boolean h265Hardware, boolean linked, OnFigureOutFrameListener frameListener) {
        //1. 获取设备的player 将参数封装回去 放回去或覆盖
        boolean isReuse = false;
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        if (player == null) {
            player = new StreamDispatcher(context, deviceId, category, channel,
                    h265Hardware, linked);
            // Video size and frame rate are applied only to a newly built dispatcher; a reused one
            // keeps whatever values it already had.
            player.setVideoParams(videoWidth, videoHeight, videoFps);
            players.put(buildKey(deviceId, category), player);
        } else {
            if (!player.matches(deviceId, category, channel, h265Hardware)) {
                player.stopStreams();
                player = new StreamDispatcher(context, deviceId, category, channel, h265Hardware, linked);
                player.setVideoParams(videoWidth, videoHeight, videoFps);
                players.put(buildKey(deviceId, category), player);
            } else {
                isReuse = true;
            }
        }
        if (frameListener != null) {
            player.addFrameListener(frameListener);
        }
        player.startStreams();
        //2. 注册数据回调处理
        if (category != null && category != Category.CLOUD_VIDEO && category != Category.MP4_TRANS) {
            SdkManager.get().cbDispatcher().videoDispatcher().register(deviceId, player.getVideoCallback());
        }
        return isReuse;
    }

    public void pauseDevice(String deviceId) {
        if (deviceId == null || players == null) {
            return;
        }
        // Keys are matched on the exact device id, across every category.
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            // Iterating a ConcurrentHashMap key set does not fail on concurrent changes, but an
            // entry removed meanwhile makes get return null, hence the check.
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            // For each of the device's dispatchers this calls startMainChannel; resumeDevice below
            // calls stopMainChannel the same way.
            streamDispatcher.startMainChannel();
        }
    }

    public void resumeDevice(String deviceId) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            streamDispatcher.stopMainChannel();
        }
    }

    public void setDeviceTag(String deviceId, String deviceTag) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            // Every category of the device receives the tag through startRecord;
            // setDeviceTagByCategory limits this to one key.
            streamDispatcher.startRecord(deviceTag);
        }
    }

    public void setDeviceTagByCategory(String deviceId, String deviceTag, Category category){
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            // Equality with the built key selects at most one entry, the one for this category.
            boolean contain = key.equals(buildKey(deviceId, category));
            if (!contain) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            streamDispatcher.startRecord(deviceTag);
        }
    }

    public void refreshDeviceByCategory(String deviceId, Category category){
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            boolean contain = key.equals(buildKey(deviceId, category));
            if (!contain) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            // Calls stopRecord for this category only; refreshDevice does the same for all of the
            // device's categories.
            streamDispatcher.stopRecord();
        }
    }

    public void refreshDevice(String deviceId){
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            boolean contain = isDeviceKey(key, deviceId);
            if (!contain) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            streamDispatcher.stopRecord();
        }
    }

    public void setDeviceCallback(String deviceId, AdaptiveQualityController.QualityListener deviceCallback) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            // The same listener goes to each of the device's dispatchers; clearDevice removes it
            // from them again.
            streamDispatcher.setQualityListener(deviceCallback);
        }
    }

    public void clearDevice(String deviceId) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            streamDispatcher.clearQualityListener();
        }
    }

    public void setTrafficListener(String deviceId, TrafficMonitorHelper.TrafficListener monitor) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            // Starts traffic monitoring with one listener on every category of the device;
            // stopDevice stops only this monitoring and leaves the streams running.
            streamDispatcher.startTrafficMonitor(monitor);
        }
    }

    public void stopDevice(String deviceId) {
        if (deviceId == null || players == null) {
            return;
        }
        Set<String> keySet = players.keySet();
        for (String key : keySet) {
            if (!isDeviceKey(key, deviceId)) {
                continue;
            }
            StreamDispatcher streamDispatcher = players.get(key);
            if (streamDispatcher == null) {
                continue;
            }
            streamDispatcher.stopTrafficMonitor();
        }
    }

    public OnVideoDataCallback getVideoCallback(Category category, String deviceId) {
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        // Returns null when no dispatcher exists for this device and category.
        return player != null ? player.getVideoCallback() : null;
    }

    public OnAudioDataCallback getAudioCallback(Category category, String deviceId) {
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        return player != null ? player.getAudioCallback() : null;
    }

    public void setAudioCallback(Category category, String deviceId, int channel, OnAudioDataCallback callback) {
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        // Nothing happens when the pair has no dispatcher yet, so play must be called first.
        if (player != null) {
            player.setAudioCallback(category, channel, callback);
        }
    }

    public void setFrameListener(Category category, String deviceId, OnFigureOutFrameListener frameListener) {
        StreamDispatcher player = players.get(buildKey(deviceId, category));
        if (player != null) {
            // Removes the given listener from the dispatcher and stops its traffic monitor.
            player.removeFrameListener(frameListener);
            player.stopTrafficMonitor();
        }
    }

    // 删除
    public void removePlayer(Category category, String deviceId) {
        // Removing the entry first means no later lookup finds the dispatcher while it is being
        // torn down.
        StreamDispatcher player = players.remove(buildKey(deviceId, category));
        if (player != null) {
            // The SDK video callback is unregistered first, and then listeners, streams, traffic
            // monitor and quality listener are cleared.
            SdkManager.get().cbDispatcher().videoDispatcher().unregister(deviceId, player.getVideoCallback());
            player.clearFrameListeners();
            player.stopStreams();
            player.stopTrafficMonitor();
            player.clearQualityListener();
        }
    }

    private String buildKey(String deviceId, Category category) {
        // For example "cam1" with CLOUD_VIDEO gives "cam1-CLOUD_VIDEO".
        return deviceId + "-" + category.name();
    }

    private boolean isDeviceKey(String key, String deviceId) {
        String prefix = deviceId + "-";
        // Enum names cannot contain '-', so requiring no further '-' after the prefix pins the
        // exact device. For device "cam", "cam-CLOUD_VIDEO" matches, but "cam-2-CLOUD_VIDEO",
        // which belongs to device "cam-2", does not.
        return key.startsWith(prefix) && key.indexOf('-', prefix.length()) < 0;
    }

    // 释放
    public void releasePlayer(Category category, String deviceId) {
        if (category == null || deviceId == null) {
            return;
        }
        // Only the map entry is dropped: the dispatcher is not stopped and its SDK video callback
        // stays registered.
        players.remove(buildKey(deviceId, category));
    }

    // 清除
    public void clearPlayer(Category category, String deviceId) {
        if (category == null || deviceId == null) {
            return;
        }
        // Same effect as releasePlayer.
        players.remove(buildKey(deviceId, category));
    }
}
