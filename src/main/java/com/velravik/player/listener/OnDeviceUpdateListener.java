/*
 * Callback that receives a Device together with the UniqueId it belongs to.
 */
package com.velravik.player.listener;

import com.velravik.player.control.UniqueId;
import com.velravik.sdk.platform.entity.device.Device;

public interface OnDeviceUpdateListener {
        void onDeviceUpdate(UniqueId uniqueId, Device device);
}
