/*
 * Implements PlayerPresenter by forwarding each call to a VideoControlManager kept in playerModel,
 * often under a different model method name, with the arguments unchanged. The constructor builds
 * that model from the device kind, the SPlayer and a fisheye flag, then registers this object as
 * its progress, state and alarm listener. Model events therefore come back through the
 * PlayCallback, FlipListener and ActionListener methods here. Those events go to up to three view
 * callbacks cut from the constructor's object; several are reposted to the main looper first,
 * while onAction and onFlipChanged call straight through. Static helpers turn counts into
 * zero-padded clock strings, and one of them formats onPlayError's detail value.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.velravik.player.SPlayer;
import com.velravik.player.control.FrameCallback;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.model.MultiChannelDevice;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.device.callback.DataRefreshCallback;
import com.zendanor.video.device.callback.FlipCallback;
import com.zendanor.video.device.callback.TalkCallback;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.listener.ActionListener;
import com.zendanor.video.device.listener.FlipListener;
import com.zendanor.video.device.listener.PermissionListener;
import com.zendanor.video.device.listener.PlayCallback;
import com.zendanor.video.device.presenter2.DevicePresenter;
import com.zendanor.video.device.control.VideoControlManager;
import com.zendanor.video.device.presenter.PlayerPresenter;
import com.galvotra.fisheye.config.FishEyeConfig;

public class PlayerPresenterImpl implements PlayCallback, FlipListener, ActionListener,
        PlayerPresenter {

    /**
     * Null unless the constructor's object is a TalkCallback; the callbacks below check it before
     * each use.
     */
    private TalkCallback playerView;
    /**
     * Null unless that object is a DataRefreshCallback; used by onActionWithId and onAction.
     */
    private DataRefreshCallback fisheyeView;
    /**
     * Null unless that object is a FlipCallback; read only in onFlipChanged.
     */
    private FlipCallback playerControl;
    /**
     * Control model created in the constructor and not reassigned anywhere in the class.
     */
    private DevicePresenter playerModel;

    /**
     * Same as the four-argument constructor with isFisheye false.
     */
    public PlayerPresenterImpl(BaseModel presenter, DeviceKind deviceInfo, SPlayer player) {
        this(presenter, deviceInfo, player, false);
    }

    /**
     * The three instanceof checks are independent, so one object can fill any mix of playerView,
     * fisheyeView and playerControl. The model is created first, and the three listener calls then
     * register this object with it, so the model's reports land in the callback methods of this
     * class.
     */
    public PlayerPresenterImpl(BaseModel presenter, DeviceKind info, SPlayer player, boolean isFisheye) {
        if (presenter instanceof TalkCallback) {
            playerView = (TalkCallback) presenter;
        }
        if (presenter instanceof DataRefreshCallback) {
            fisheyeView = (DataRefreshCallback) presenter;
        }
        if (presenter instanceof FlipCallback) {
            playerControl = (FlipCallback) presenter;
        }
        playerModel = new VideoControlManager(info, player, isFisheye);
        playerModel.setProgressListener(this);
        playerModel.setStateListener(this);
        playerModel.setAlarmListener(this);
    }

    @Override
    public void captureSnapshot() {
        playerModel.onRecordStart();
    }


    @Override
    public void setZoomWithWindow(int windowIndex, float zoom, ScreenType screenType) {
        playerModel.setWindowScale(windowIndex, zoom, screenType);
    }

    @Override
    public void toggleScreen() {
        playerModel.onLoading();
    }

    @Override
    public void setVideoSize(int windowIndex, float zoom) {
        playerModel.setScale(windowIndex, zoom);
    }

    @Override
    public void releaseStream() {
        playerModel.onResume();
    }

    /**
     * The flag goes unchanged to the model's setEnabled.
     */
    @Override
    public void releasePlayer(boolean mute) {
        playerModel.setEnabled(mute);
    }

    @Override
    public void prepareVideo() {
        playerModel.onPause();
    }

    @Override
    public void startVideo() {
        playerModel.onStop();
    }

    /**
     * Runs the model's onVideoStart on a new thread, so the caller returns at once. Each call
     * starts another thread, and nothing orders or joins those threads.
     */
    @Override
    public void toggleAudio() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                playerModel.onVideoStart();
            }
        }.start();
    }

    @Override
    public void startAudio() {
        playerModel.onBufferEnd();
    }

    @Override
    public void stopAudio() {
        playerModel.onMobileNetwork();
    }

    @Override
    public void startTalk() {
        playerModel.onPlayFinished();
    }

    @Override
    public void stopTalk() {
        playerModel.onBufferStart();
    }

    @Override
    public void stopRecord() {
        playerModel.onStart();
    }

    @Override
    public void resumeCloud() {
        playerModel.onRecordStop();
    }

    @Override
    public void setMute(boolean mute) {
        playerModel.setAudioEnabled(mute);
    }

    @Override
    public void toggleTalk() {
        playerModel.onVideoStop();
    }

    @Override
    public void toggleRecord() {
        playerModel.onPlayError();
    }

    @Override
    public void pauseCloud() {
        playerModel.onPtzStart();
    }

    /**
     * Returns the model's getBufferedSize result unchanged; getVideoHeight likewise returns
     * getPlayState.
     */
    @Override
    public int getVideoWidth() {
        return playerModel.getBufferedSize();
    }

    @Override
    public int getVideoHeight() {
        return playerModel.getPlayState();
    }

    /**
     * The no-argument overload goes to onWifiNetwork, while stopVideo(boolean) below goes to
     * setRecording.
     */
    @Override
    public void stopVideo() {
        playerModel.onWifiNetwork();
    }

    @Override
    public void stopVideo(boolean showError) {
        playerModel.setRecording(showError);
    }

    @Override
    public void stopScreen(boolean showError, boolean tip) {
        playerModel.setControls(showError, tip);
    }

    @Override
    public void stopPlayer() {
        playerModel.onSnapshot();
    }

    /**
     * The level goes to the model's setChannel; setSpeed in turn passes its value to setVolume.
     */
    @Override
    public void setVolumeLevel(int level) {
        playerModel.setChannel(level);
    }

    @Override
    public void setSpeed(int speed) {
        playerModel.setVolume(speed);
    }

    /**
     * Hands the caller's array to setChannels without copying it here.
     */
    @Override
    public void setPresetPoints(int[] points) {
        playerModel.setChannels(points);
    }

    /**
     * The path setters map as follows: snapshot path to setDeviceId, video path to setUserName,
     * record path to setChannelName, and talk path to setStoragePath.
     */
    @Override
    public void setSnapshotPath(String arg2) {
        playerModel.setDeviceId(arg2);
    }

    @Override
    public void setVideoPath(String path) {
        playerModel.setUserName(path);
    }

    @Override
    public void setCloudRecord(CloudRecordDevice listener) {
        playerModel.setCloudRecordDevice(listener);
    }

    @Override
    public void setChannelGroup(DeviceChannelGroup channelGroup) {
        playerModel.setChannelGroup(channelGroup);
    }

    @Override
    public void setRecordPath(String arg2) {
        playerModel.setChannelName(arg2);
    }

    @Override
    public void setTalkPath(String arg2) {
        playerModel.setStoragePath(arg2);
    }

    @Override
    public void setAudioListener(MultiChannelDevice listener) {
        playerModel.setEventListener(listener);
    }

    /**
     * The flag goes to the model's setSoundEnabled.
     */
    @Override
    public void playCloud(boolean showThumb) {
        playerModel.setSoundEnabled(showThumb);
    }

    @Override
    public void setFisheyeType(FishEyeConfig.FishEyeType type) {
        playerModel.setFisheyeMode(type);
    }

    @Override
    public void setDewarpMode(FishEyeConfig.DewarpMode type) {
        playerModel.setDewarpMode(type);
    }

    @Override
    public void setPlayerListener(FrameCallback listener) {
        playerModel.setFrameCallback(listener);
    }

    /**
     * The int goes to the model's onStatusChanged.
     */
    @Override
    public void setPlayMode(int playerEvents) {
        playerModel.onStatusChanged(playerEvents);
    }

    @Override
    public void setFlipType(FlipType peekFlip) {
        playerModel.setFlipType(peekFlip);
    }

    @Override
    public void startFlip() {
        playerModel.onEventEnd();
    }

    // Splits the value into hours, minutes and seconds (base 60) and formats it as HH:mm:ss.
    public static String formatHms(int milliseconds) {
        // Reads the argument as a count of seconds. For 3725, 3725 % 60 gives 5 seconds and leaves
        // 62 minutes in total, split into 1 hour and 2 minutes, so the result is 01:02:05.
        int ms = milliseconds % 60;
        milliseconds /= 60;
        int minutes = milliseconds / 60;
        milliseconds = milliseconds % 60;
        // Each part below 10 gets a leading zero. The first part has no upper limit, so 360000
        // yields 100:00:00.
        String h = minutes >= 10 ? "" + minutes : "0" + minutes;
        String m = milliseconds >= 10 ? "" + milliseconds : "0" + milliseconds;
        String s = ms >= 10 ? "" + ms : "0" + ms;
        return h + ":" + m + ":" + s;
    }

    // Formats milliseconds as HH:mm:ss (hours wrap at 24), or mm:ss when the hour part is zero.
    public static String formatMillis(int milliseconds) {
        // Drops the sub-second part first: 3725999 becomes 3725 seconds, that is 1 hour, 2 minutes
        // and 5 seconds, giving 01:02:05.
        milliseconds /= 1000;
        int minutes = milliseconds / 60;
        int hours = minutes / 60;
        int s = milliseconds % 60;
        int m = minutes % 60;
        int h = hours % 24;
        String hh = h >= 10 ? "" + h : "0" + h;
        String mm = m >= 10 ? "" + m : "0" + m;
        String ss = s >= 10 ? "" + s : "0" + s;
        // Example: 125000 has an hour part of 0 and gives 02:05, while 90000000 is 25 hours, which
        // wraps to 1 and gives 01:00:00.
        return h > 0 ? hh + ":" + mm + ":" + ss : mm + ":" + ss;
    }

    // Formats seconds as HH:mm:ss.
    public static String formatSeconds(int seconds) {
        // Example: 3725 gives h = 1, m = 125 / 60 = 2 and s = 5, so 01:02:05. Hours are not
        // wrapped, and append(0) adds the same character as append("0").
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = (seconds % 3600) % 60;
        StringBuilder sb = new StringBuilder();
        if (h < 10) {
            sb.append("0");
        }
        sb.append(h);
        sb.append(":");
        if (m < 10) {
            sb.append(0);
        }
        sb.append(m);
        sb.append(":");
        if (s < 10) {
            sb.append(0);
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * Posts to the main looper and passes the detail string and state to playerView.onDeviceState;
     * nothing is delivered when playerView is null.
     */
    @Override
    public void onPlayResult(final String stateDetail, final PlayState result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null)playerView.onDeviceState(stateDetail, result);
            }
        });
    }

    @Override
    public void onPlayMessage(PlayState state, String message) {}

    /**
     * Posted to the main thread; the state goes to playerView.onTalkState.
     */
    @Override
    public void onPlayStarted(final PlayState state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null)playerView.onTalkState(state);
            }
        });
    }

    /**
     * Posted to the main thread; the state goes to playerView.onTalkStateChanged.
     */
    @Override
    public void onPlayStopped(final PlayState state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null)playerView.onTalkStateChanged(state);
            }
        });
    }

    /**
     * Posted to the main thread, where the int detail is formatted with formatHms. A detail of
     * 3725 therefore reaches onTalkStateDetail as 01:02:05, along with the state and the message.
     */
    @Override
    public void onPlayError(final PlayState state, final int detail, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null)playerView.onTalkStateDetail(state, formatHms(detail), message);
            }
        });
    }

    /**
     * Posted to the main thread; the string goes to fisheyeView.onDeviceMessage.
     */
    @Override
    public void onActionWithId(final String info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fisheyeView != null)fisheyeView.onDeviceMessage(info);
            }
        });
    }

    /**
     * Unlike onActionWithId there is no repost: fisheyeView.onDataRefresh runs on whatever thread
     * calls this.
     */
    @Override
    public void onAction() {
        if (fisheyeView != null)fisheyeView.onDataRefresh();
    }

    /**
     * Forwards the flip type to playerControl directly, on the calling thread.
     */
    @Override
    public void onFlipChanged(FlipType type) {
        if (playerControl != null)playerControl.onFlipChanged(type);
    }

    /**
     * Registers a TrafficListener for the device through the model's onTrafficUpdate. Every
     * onTraffic report calls playerView.onPlayStarted and then shows the traffic string. Nothing
     * here posts to the main looper, so the listener runs on whatever thread the model reports
     * from.
     */
    @Override
    public void notifyVideoRunning(String deviceId) {
        playerModel.onTrafficUpdate(deviceId, new TrafficMonitorHelper.TrafficListener() {

            @Override
            public void onTraffic(String detail, String traffic) {
                if (playerView != null) {
                    playerView.onPlayStarted();
                    playerView.showMessage(traffic);
                }
            }
        });

    }

    /**
     * Calls the model's onErrorMessage and then at once tells playerView onPlayStopped on the
     * calling thread, without waiting for any model callback.
     */
    @Override
    public void releaseVideo(String deviceId) {
        playerModel.onErrorMessage(deviceId);
        if (playerView != null)playerView.onPlayStopped();
    }

    /**
     * Asks the model for the device status with a PermissionListener. A size above 1 sends the
     * size and array to onChannelsLoaded, while a size of 1 or less triggers onPlayReset and the
     * array is ignored. Example: size 4 goes to onChannelsLoaded, size 1 to onPlayReset.
     */
    @Override
    public void queryStreamState(String deviceId) {
        playerModel.onDeviceStatus(deviceId, new PermissionListener() {

            @Override
            public void onPermissionResult(int size, String[] list) {
                if (playerView != null) {
                    if (size > 1) {
                        playerView.onChannelsLoaded(size, list);
                    } else {
                        playerView.onPlayReset();
                    }
                }
            }
        });

    }

    /**
     * The name goes to the model's onDeviceNameChanged.
     */
    @Override
    public void capturePspImage(String userName) {
        playerModel.onDeviceNameChanged(userName);
    }

    /**
     * Forwards to the model's onDeviceOffline.
     */
    @Override
    public void startTrafficMonitor() {
        playerModel.onDeviceOffline();
    }

    /**
     * Passes a device kind to the model's setDeviceKind, after the constructor's kind was used to
     * build it.
     */
    @Override
    public void setDeviceHolder(DeviceKind deviceKind) {
        playerModel.setDeviceKind(deviceKind);
    }
}
