/*
 * Contract for the device cloud presenter: one call loads cloud state for the given devices.
 */
package com.zendanor.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.marker.BasePresenter;

import java.util.List;

public interface CloudDevicesView extends BasePresenter {
    void loadDevices(List<Device> devices);
}
