/*
 * Two-call contract to start a progress timer from a given time and to stop it.
 */
package com.zendanor.video.device.presenter;

public interface ProgressTimer {
    long startProgressTimer(long time);
    void stopProgressTimer();
}
