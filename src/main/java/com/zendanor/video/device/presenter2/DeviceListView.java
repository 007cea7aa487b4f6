/*
 * Contract for the holder of a device list. loadDevices fills it from SDK devices, and callers
 * read the same entries either as an ordered list or as a map keyed by id, along with the device
 * kind.
 */
package com.zendanor.video.device.presenter2;

import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.marker.BaseView;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.playback.PlayerSlots;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public interface DeviceListView extends BaseView {

    void loadDevices(List<Device> deviceList);

    LinkedList<PlayerSlots> getDeviceItems();

    void setDeviceCount(int count);

    LinkedHashMap<String, PlayerSlots> getDeviceMap();

    DeviceKind getDeviceManager();
}
