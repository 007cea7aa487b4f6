/*
 * Reports playback progress once a second. After startProgressTimer, a java.util.Timer thread adds
 * one to elapsedSeconds every 1000 ms and posts startTime plus the elapsed time to the
 * SeekCallback on the main thread. Start, stop and each tick synchronize on this object, so
 * counting and cancelling do not interleave.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zendanor.video.device.callback.SeekCallback;
import com.zendanor.video.device.presenter.ProgressTimer;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimerImpl implements ProgressTimer{

    SeekCallback progressView;
    Timer progressTimer;
    TimerTask progressTask;
    Timer restartTimer;
    TimerTask restartTask;
    int elapsedSeconds;

    public ProgressTimerImpl(SeekCallback progressView) {
        this.progressView = progressView;
    }

    @Override
    public synchronized long startProgressTimer(final long startTime) {
        // While a task exists, a repeated start reuses it, so the first call's startTime stays in
        // use; the return value is 0 either way.
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("OtherPresenter", "startTimer" + startTime);
                    synchronized (ProgressTimerImpl.this) {
                        // A tick that was already running when stopProgressTimer cancelled it
                        // finds a different task here and posts nothing.
                        if (progressTask != this) {
                            return;
                        }
                        elapsedSeconds += 1;
                        sendTimeProgress(startTime);
                    }
                }
            };
        }
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, 1000, 1000);
        }
        return 0l;
    }

    private void sendTimeProgress(final long startTime) {
        // Computed before posting, so the posted value is fixed at tick time. Example: a startTime
        // of 60000 after the third tick gives 63000.
        final long progress = startTime + elapsedSeconds * 1000;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e("OtherPresenter", "sendTimeProgress" + startTime);
                if (progressView != null)progressView.onSeek(progress);
            }
        });
    }

    @Override
    public synchronized void stopProgressTimer() {
        // Does nothing if no timer is running; otherwise it also resets the count, so the next
        // start begins from zero.
        if (progressTask != null) {
            progressTask.cancel();
            progressTimer.cancel();
            progressTask = null;
            progressTimer = null;
            elapsedSeconds = 0;
        }
    }
}
