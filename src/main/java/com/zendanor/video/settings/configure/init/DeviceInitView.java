/*
 * Callbacks a device-maintenance presenter uses to drive a screen: progress start and stop,
 * per-action success, errors and messages.
 */
package com.zendanor.video.settings.configure.init;

public interface DeviceInitView {
    void onCruiseConfSaved();

    void onCode(int code);

    void showError(String error);

    void showToast(String msg);

    void hideProgress();

    void onRestartSuccess();

    void onResetSuccess();

    public void onFormatSuccess();

    void onDone();
}
