/*
 * Contract for a cloud-settings screen, which a caller drives to set or show its switch, show
 * loading, empty, error, retry or network states, messages, and CloudState2 records.
 */
package com.zendanor.video.settings.cloud;

import com.zendanor.video.cloud.model.CloudState2;

public interface SettingsView {
    void setSwitchState(boolean state);
    void showSwitchState(Boolean state);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError(String msg);

    void showRecords(CloudState2 state2);

    void showMessage(String msg);

    void showRetry();

    void showNetworkError();
}
