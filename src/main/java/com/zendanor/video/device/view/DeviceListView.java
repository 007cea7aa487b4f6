/*
 * Callbacks a device-list screen implements so whatever drives it can show devices, toasts, bind
 * results and the empty state, and can close the page.
 */
package com.zendanor.video.device.view;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

public interface DeviceListView {
    void showToast(String resource);

    void showDevices(List<Device> deviceDomains);

    void showBindResult(String bind);

    void hideLoading();

    void showEmpty();

    void finishPage();

    void onCruiseConfSaved();
}
