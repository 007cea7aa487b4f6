/*
 * Retry policy for live requests that gives up once no video callback remains registered for the
 * device, and otherwise defers to RetryFunc's count, delay or period settings.
 */
package com.velravik.player.control;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.rxhelper.RetryFunc;
import com.velravik.video.sdk.player.VelravikVideoPlayer;

public class LiveRetryFunc extends RetryFunc {

    private String deviceId;
    private final VelravikVideoPlayer callback;

    public LiveRetryFunc(String deviceId, int count, long delay, boolean increase, VelravikVideoPlayer callback) {
        super(count, delay, increase);
        this.callback = callback;
        this.deviceId = deviceId;
    }

    public LiveRetryFunc(String deviceId, long period, VelravikVideoPlayer callback) {
        setPeriod(period);
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public boolean needRetry() {
        SdkManager.get().cbDispatcher().videoDispatcher().getCallbacksCount(deviceId);
        boolean need = false;
        // Retrying is allowed only while callback is non-null and the video dispatcher reports at
        // least one callback for deviceId; otherwise false is returned without consulting super.
        boolean isOpen = callback != null && SdkManager.get().cbDispatcher().videoDispatcher().getCallbacksCount(deviceId) > 0;
        if (isOpen) {
            need = super.needRetry();
        }
        return need;
    }
}
