/*
 * Callback contract that delivers an updated list of battery status entries for devices.
 */
package com.zendanor.video.device.power.callback;

import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.device.power.model.BatteryStatus;

import java.util.List;

public interface DeviceListCallback extends BaseModel {

    void onDeviceListChanged(List<BatteryStatus> deviceStatuses);
}
