/*
 * Routes connection-status changes from the native layer to one callback per device id. The
 * constructor registers a single native callback with DeviceManager. Each event is looked up by
 * device id and answered with that callback's return value, or -1 when none is registered.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.callback.OnConnectionStatusCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionDispatcher {
    Map<String, OnConnectionStatusCallback> callbacks = new ConcurrentHashMap<>();

    ConnectionDispatcher(DeviceManager deviceManager) {
        deviceManager.native_registerConnCallback(new OnConnectionStatusCallback() {
            @Override
            public int onChanged(String deviceId, int resultId) {
                return dispatchConnectionStatus(deviceId, resultId);
            }
        });
    }


    public void register(String deviceId, OnConnectionStatusCallback callback) {
        // Registering again for the same id replaces the earlier callback. ConcurrentHashMap
        // throws NullPointerException for a null id or callback.
        callbacks.put(deviceId, callback);
    }

    public void unregister(String deviceId) {
        callbacks.remove(deviceId);
    }

    public void unregisterAll() {
        callbacks.clear();
    }

    int dispatchConnectionStatus(String deviceId, int resultId) {
        int sucess = -1;
        if (callbacks != null) {
            OnConnectionStatusCallback callback = callbacks.get(deviceId);
            if (callback != null) {
                sucess = callback.onChanged(deviceId, resultId);
            }
        }
        return sucess;
    }
}
