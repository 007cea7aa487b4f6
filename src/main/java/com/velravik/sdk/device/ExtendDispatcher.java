/*
 * Fans out extend-data messages from the native layer to any number of callbacks per device id.
 * The constructor registers one native callback, which calls dispatchExtendData. Registration,
 * removal and lookup run under the object's lock because the backing ArrayMap is not thread-safe.
 * Each per-device list is a CopyOnWriteArrayList, so dispatch can iterate without holding the
 * lock.
 */
package com.velravik.sdk.device;

import android.support.v4.util.ArrayMap;

import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendDispatcher implements ICallback<OnExtendDataCallback> {
    private volatile Map<String, List<OnExtendDataCallback>> callbacksByName = new ArrayMap<>();

    ExtendDispatcher(DeviceManager deviceManager) {
        deviceManager.native_registerExtendDataCallback(new OnExtendDataCallback() {
            @Override
            public void onRecieve(String deviceId, MsgType type, byte[] data) {
                dispatchExtendData(deviceId, type, data);
            }
        });
    }

    @Override
    public synchronized void register(String deviceId, OnExtendDataCallback callback) {
        if (callbacksByName == null) {
            callbacksByName = new ConcurrentHashMap<>();
        }
        List<OnExtendDataCallback> callbacks = callbacksByName.get(deviceId);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }
        // Putting the list back is harmless when it already existed and required when it was just
        // created. A callback added twice is stored twice and called twice per message.
        callbacksByName.put(deviceId, callbacks);
        callbacks.add(callback);

    }

    @Override
    public synchronized void unregister(String deviceId, OnExtendDataCallback callback) {
        if (callbacksByName == null) {
            return;
        }
        List<OnExtendDataCallback> callbacks = callbacksByName.get(deviceId);
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        int callbackIndex = -1;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            // Compares by identity, not equals. Only the first match is removed, so a callback
            // registered twice needs two unregister calls.
            if (callbacks.get(i) == callback) {
                callbackIndex = i;
                break;
            }
        }
        if (callbackIndex != -1) {
            callbacks.remove(callbackIndex);
        }

    }

    @Override
    public synchronized void unregisterAll(String deviceId) {
        if (callbacksByName == null) {
            return;
        }
        // Removing the list detaches it from the map. Clearing it does not disturb a dispatch
        // already looping, because that loop works on the list's snapshot.
        List<OnExtendDataCallback> callbacks = callbacksByName.remove(deviceId);
        if (callbacks != null) {
            callbacks.clear();
        }

    }

    @Override
    public synchronized int getCallbacksCount(String deviceId) {
        int count = 0;
        if (callbacksByName == null || callbacksByName.isEmpty()) {
            return count;
        }

        List<OnExtendDataCallback> list = callbacksByName.get(deviceId);
        if (list == null) {
            return count;
        } else {
            return list.size();
        }
    }

    @Override
    public synchronized void unregisterEveryThing() {
        // 复制一份 key，避免遍历时删除
        List<String> switchNames = new ArrayList<>(callbacksByName.keySet());
        for (String switchName : switchNames) {
            unregisterAll(switchName);
        }

    }

    @Override
    public synchronized boolean containCallback(String deviceId, OnExtendDataCallback callback) {
        if (callbacksByName == null) {
            return false;
        }
        List<OnExtendDataCallback> callbacks = callbacksByName.get(deviceId);
        if (callbacks == null || callbacks.isEmpty()) {
            return false;
        }
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            if (callbacks.get(i) == callback) {
                return true;
            }
        }
        return false;
    }


    private void dispatchExtendData(String deviceId, MsgType type, byte[] data) {
        // Reading the volatile field once into a local keeps the null check and the lookup on the
        // same map.
        Map<String, List<OnExtendDataCallback>> callbacksByName = this.callbacksByName;
        if (callbacksByName == null) {
            return;
        }
        List<OnExtendDataCallback> callbacks;
        // Only the lookup is locked; callbacks run outside it. A slow callback therefore does not
        // hold up register or unregister on other threads, and the loop sees the list as it was
        // when iteration began.
        synchronized (this) {
            callbacks = callbacksByName.get(deviceId);
        }
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        for (OnExtendDataCallback callback : callbacks) {
            callback.onRecieve(deviceId, type, data);
        }
    }

}
