/*
 * Declares the settings screen operations that DeviceSettingsPresenter implements, each keyed by a
 * device id string.
 */
package com.zendanor.video.settings.presenter;

public interface SettingsContract {
    void loadRecordingState(String deviceId);

    void setDeviceSelected(String deviceId, boolean isChecked);

    void loadAlarmState(String deviceId, int chno);

    void deleteDevice(String deviceId);

    void loadCloudInfo(String deviceId);

    void clearDeviceData(String deviceId);
}
