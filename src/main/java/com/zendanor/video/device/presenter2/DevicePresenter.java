/*
 * Base class for device presenters. Nearly every method is an empty hook for subclasses to
 * override, and the setters that do work only store a listener, the device id or slot info in a
 * protected field. The one piece of shared logic is a one-second progress timer whose ticks report
 * the elapsed seconds to progressListener. startProgressTimer, stopProgressTimer and the timer
 * task all synchronize on the presenter, so ticks from a stopped task are discarded.
 */
package com.zendanor.video.device.presenter2;

import com.velravik.player.SPlayer;
import com.velravik.player.control.FrameCallback;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelDevice;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.model.LocalRecord;
import com.velravik.player.model.MultiChannelDevice;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.listener.ActionListener;
import com.zendanor.video.device.listener.DeviceInfoListener;
import com.zendanor.video.device.listener.FlipListener;
import com.zendanor.video.device.listener.PermissionListener;
import com.zendanor.video.device.listener.PlayCallback;
import com.zendanor.video.device.listener.PlayerInfoListener;
import com.zendanor.video.device.playback.PlayerSlots;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DevicePresenter {

    /**
     * timerTask, timer and elapsedSeconds are guarded by the presenter's monitor. elapsedSeconds
     * counts ticks since the last stop.
     */
    TimerTask timerTask;
    Timer timer;
    int elapsedSeconds;

    /**
     * Of the fields below, this class itself writes only deviceId, the five listener fields
     * covered by setters, and deviceInfo. The rest are left to subclasses; for example,
     * GarageDoorPresenter sets device.
     */
    protected int[] channels;
    protected DeviceKind deviceManager;
    protected PlayCallback progressListener;
    protected DeviceInfoListener channelListener;
    protected DeviceListView view;
    protected DeviceChannelGroup streamListener;
    protected  ChannelDevice displayListener;
    protected  LocalRecord decoderListener;
    protected SPlayer player;
    protected  boolean playing;
    protected String deviceId;
    protected UniqueId renderer;
    protected Device device;
    protected FlipListener alarmListener;
    protected PlayerInfoListener recordListener;
    protected MultiChannelDevice eventListener;
    protected ActionListener stateListener;
    protected String userName;
    protected String deviceName;
    protected String sessionToken;
    protected CloudRecordDevice playerListener;
    protected PlayerSlots deviceInfo;
    // ===setter

    public void setDeviceKind(DeviceKind deviceManager) {
    }

    /**
     * A subclass that overrides this should call super so that deviceId stays set, as
     * GarageDoorPresenter does before it loads the device.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The argument is ignored, and userName is never assigned by this class.
     */
    public void setUserName(String loadLocalUserName) {

    }

    public void setRecordListener(PlayerInfoListener recordCallback) {
        this.recordListener = recordCallback;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setWindowScale(int windowIndex, float scale, ScreenType screenType) {
    }

    public void setChannelListener(DeviceInfoListener channelCallback) {
        this.channelListener = channelCallback;
    }

    public void setStateListener(ActionListener stateCallback) {
        this.stateListener = stateCallback;
    }


    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setScale(int windowIndex, float scale) {
    }

    public void setProgressListener(PlayCallback progressCallback) {
        this.progressListener = progressCallback;
    }

    public void setAlarmListener(FlipListener alarmCallback) {
        this.alarmListener = alarmCallback;
    }

    // ==progress

    protected synchronized void startProgressTimer() {
        // A task is created only when none exists, so a second start while the timer runs keeps
        // the current task and count instead of restarting at zero.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    int elapsed;
                    synchronized (DevicePresenter.this) {
                        // A tick from a task that was cancelled or replaced sees that timerTask
                        // has changed and returns without counting. Timer may still run a tick
                        // that had already begun when cancel was called.
                        if (timerTask != this) {
                            return;
                        }
                        // The increment happens under the lock. The first tick, fired at once
                        // because the delay is 0, reports 1; the next reports 2 one second later,
                        // and so on.
                        elapsed = ++elapsedSeconds;
                    }
                    // This call runs outside the lock on the Timer's background thread, so the
                    // listener must not expect the UI thread. progressListener must be set before
                    // the timer starts, or this line throws on the first tick.
                    progressListener.onPlayError(PlayState.RUNNING, elapsed, "");
                }
            };
        }
        // The timer and task are created and cleared together. The task is scheduled only when a
        // new Timer is made, because a TimerTask can be scheduled only once.
        if (timer == null) {
            timer = new Timer();
            // Delay 0 and period 1000 ms with fixed-delay timing: the first tick runs at once,
            // then roughly every second after the previous one.
            timer.schedule(timerTask, 0, 1 * 1000);
        }
    }

    protected synchronized void stopProgressTimer() {
        // Resetting the count here means the next start counts from 1 again.
        elapsedSeconds = 0;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            // Timer.cancel ends the timer's thread once any running tick finishes. A cancelled
            // Timer cannot schedule again, so clearing the field makes the next start create a new
            // one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The hooks below are empty defaults. A subclass overrides only the events it handles, and
     * calling a hook that is not overridden does nothing.
     */
    public void onVideoStart() {
    }

    public void onPlayError() {
    }

    public void onVideoStop() {
    }

    public void onPlayFinished() {
    }

    public void onBufferStart() {
    }

    public void onBufferEnd() {
    }

    public void setEnabled(boolean enabled) {
    }

    public void onMobileNetwork() {
    }

    public void onWifiNetwork() {
    }

    public void onSnapshot() {
    }

    public void setAudioEnabled(boolean audioEnabled) {
    }

    public void setControls(boolean flipEnabled, boolean preferCloudPlayback) {
    }

    public void setDeviceInfo(PlayerSlots info) {
        this.deviceInfo = info;
    }

    public void onPtzStart() {
    }

    public void onPtzStop() {
    }

    public void setChannel(int channel) {
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getPlayState() {
        return 0;
    }

    public void onRecordStart() {
    }

    public void onRecordStop() {
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getBufferedSize() {
        return 0;
    }

    public void setRecording(boolean recording) {
    }

    public void onLoading() {
    }

    public void setChannels(int[] channels) {
    }

    public void setChannelName(String name) {
    }

    public void onStart() {
    }

    public void setVolume(int progress) {
    }

    public void onStop() {
    }

    public void onStatusChanged(int status) {
    }

    public void onDeviceNameChanged(String deviceName) {
    }

    // 鱼眼:fisheye

    public void setFisheyeMode(FishEyeConfig.FishEyeType mode) {
    }

    public void setDewarpMode(FishEyeConfig.DewarpMode transformer) {
    }

    /**
     * The parameter shadows the playerListener field and is ignored, so the field keeps its
     * current value.
     */
    public void setCloudRecordDevice(CloudRecordDevice playerListener) {
    }

    public void setFrameCallback(FrameCallback scaleCallback) {
    }

    // 车库门:garage door
    public void onGarageDoorAction(int action) {
    }

    public void setFlipType(FlipType flipType) {
    }

    public void onEventEnd() {
    }

    public void onRangeUpdated(long fromTime, long toTime, int channel) {
    }

    public void setStoragePath(String path) {
    }

    public void onDeviceManagerChanged(DeviceKind manager) {
    }

    public void onTrafficUpdate(String deviceId, TrafficMonitorHelper.TrafficListener callback) {
    }

    /**
     * Unlike the listener setters above, this method stores nothing, so streamListener is
     * unchanged.
     */
    public void setChannelGroup(DeviceChannelGroup streamGroupCallback) {
    }

    public void onErrorMessage(String code) {
    }

    public void onDeviceOffline() {
    }

    public void onConnected() {
    }

    /**
     * Stores nothing, so eventListener is unchanged unless a subclass overrides this method.
     */
    public void setEventListener(MultiChannelDevice eventCallback) {
    }

    public void onDeviceStatus(String sessionToken, PermissionListener accessCallback) {

    }

    public void onDeviceListUpdated(List<Device> deviceList) {
    }

    public void onTimeChanged(long millis, int flipType) {
    }

    public void onSeek(long millis) {
    }

    public void onPlaybackStart(long startTime, int channelCount) {
    }

    public void onPlaybackStop(long playTime) {
    }

    public void onRecordProgress(long recordTime, int progress) {
    }

    public void onRecordTimeout(long recordTime) {
    }

    public void onDownloadProgress(long recordTime, int progress) {
    }

    public void onPushMessage(PushMsg pushMessage) {
    }

    public void onDownloadComplete(long recordTime) {
    }

    public void onAlarmEvent(boolean connected, long createTime, int createZone, boolean isDemo, String message, int eventType) {
    }

    public void onFirmwareUpdate() {
    }

    public void onDisconnected() {
    }
}
