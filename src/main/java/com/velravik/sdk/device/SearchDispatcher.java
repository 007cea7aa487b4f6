/*
 * Forwards native local-search results to at most one listener. register replaces any earlier
 * listener, and dispatch holds the same lock, so register and unregister wait while a listener
 * call is running.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;

public class SearchDispatcher {
    private volatile OnLocalSearchCallback callback;

    SearchDispatcher(DeviceManager manager) {
        manager.native_registerLocalSearchCallback(new OnLocalSearchCallback() {

            @Override
            public void onDeviceSearched(int code, LocalDevice localDevice) {
                dispatchDeviceSearched(code, localDevice);
            }
        });
    }

    public synchronized void register(OnLocalSearchCallback localDeviceCallback) {
        unregister();
        this.callback = localDeviceCallback;
    }

    public synchronized void unregister() {
        callback = null;
    }

    private synchronized void dispatchDeviceSearched(int code, LocalDevice localDevice) {
        // While no listener is set, incoming results are dropped.
        if (callback != null) {
            callback.onDeviceSearched(code, localDevice);
        }
    }
}
