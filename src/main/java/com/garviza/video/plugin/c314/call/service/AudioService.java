/*
 * Android service that starts a ringtone as soon as it is created and stops it after about forty
 * seconds or when the service is destroyed. onCreate starts playback and a daemon timer that ticks
 * once a second. Each tick counts up while holding the service lock, and stopRinging and onDestroy
 * hold the same lock, so a tick never interleaves with teardown.
 */
package com.garviza.video.plugin.c314.call.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendanor.video.util.RingtonePlayer;

import java.util.Timer;
import java.util.TimerTask;

public class AudioService extends Service {

    private Timer timer;                       //用来控制响铃
    private TimerTask ringTask;
    private int elapsedSeconds;                      //已响铃时长
    private RingtonePlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new RingtonePlayer();
        startRinging();
    }

    /**
     * A cancelled TimerTask or Timer cannot be scheduled again, so each is created only when null,
     * and stopRinging nulls both after cancelling them.
     */
    private void startRinging() {
        if (ringTask == null) {
            ringTask = new TimerTask() {

                @Override
                public void run() {
                    /**
                     * 开启定时器，如果定时器用完了，表示响了那么多秒就关闭铃声
                     */
                    synchronized (AudioService.this) {
                        elapsedSeconds++;
                        // The first tick comes one second after scheduling, so the count passes 40
                        // on the 41st tick, about 41 seconds in. That tick cancels the timer and
                        // stops playback if it is still going.
                        if (elapsedSeconds > 40) {
                            stopRinging();
                            if (player.isPlaying()) {
                                releasePlayer();
                            }
                        }
                    }
                }
            };
        }
        if (timer == null) {
            player.playRingtone(this, "DingDong.mp3", true);// 响铃
            timer = new Timer(true);
            timer.schedule(ringTask, 1000, 1000);
        }
    }

    /**
     * 停止响铃计时
     */
    public synchronized void stopRinging() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (ringTask != null) {
            ringTask.cancel();
            ringTask = null;
        }

        // Resetting the count means any later count starts again from zero.
        elapsedSeconds = 0;
    }

    private void releasePlayer() {
        player.stopRingtone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike the timer path, which checks isPlaying first, onDestroy stops the ringtone
        // unconditionally.
        synchronized (this) {
            stopRinging();
            releasePlayer();
        }

    }
}
