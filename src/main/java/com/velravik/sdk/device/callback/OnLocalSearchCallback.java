package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/**
 * Told by the device library of each camera its local search finds.
 */
public interface OnLocalSearchCallback {
    void onDeviceSearched(int code, LocalDevice localDevice);
}
