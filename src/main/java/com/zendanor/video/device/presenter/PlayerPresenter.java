package com.zendanor.video.device.presenter;

import com.velravik.player.control.FrameCallback;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.model.MultiChannelDevice;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.base.marker.BasePresenter;
import com.zendanor.video.device.constant.DeviceKind;
import com.galvotra.fisheye.config.FishEyeConfig;

/**
 * Names here do not match what PlayerPresenterImpl calls on the model. For example, getVideoWidth
 * returns getBufferedSize and getVideoHeight returns getPlayState.
 */
public interface PlayerPresenter extends BasePresenter {

    void setVolumeLevel(int v);
    void setZoomLevel(int windowIndex, float zoom);
    void setZoomWithWindow(int windowIndex, float zoom, ScreenType screenType);
    void setPlayerListener(FrameCallback listener);
    void setFisheyeModeListener(CloudRecordDevice listener);
    void setAudioListener(MultiChannelDevice listener);
    void setChannelGroup(DeviceChannelGroup channelGroup);
    void setDeviceHolder(DeviceKind deviceKind);

    void setFisheyeType(FishEyeConfig.FishEyeType arg2);
    void setDewarpMode(FishEyeConfig.DewarpMode config);

    void setMute(boolean v);
    void setMuteAndTalk(boolean mute, boolean repeat);
    void setPresetPoints(int[] presets);

    void startTalk();
    void setSpeed(int speed);
    void setFlipType(FlipType peekFlip);

    void setRecordPath(String arg2);
    void setRecording(boolean muted);
    void startRecord();

    void setPlayMode(int category);
    void setSnapshotPath(String arg2);
    void setSound(boolean mute);
    void stopTalk();
    void setVideoPath(String path);
    void setPtzEnabled(boolean enabled);

    void stopRecord();
    void setTalkPath(String arg2);
    void stopPlayer();


    /**
     * Traffic reports for this id reach the view as onPlayStarted followed by showMessage.
     */
    void startPlayback(String arg2);
    void pausePlayer();
    void stopPlayback(String arg2);
    void resumePlayer();

    void loadPlayback(String arg2);
    void startPlayerThread();
    void setDevicePath(String arg2);

    void onPlaybackFinished();
    void onPlaybackError();

    /**
     * Runs on a new thread, so this returns before the model call has finished.
     */
    void startPlayerAsync();
    void enableAudio();
    void disableAudio();

    void resetPlayer();

    void startPtz();
    void stopPtz();
    int getVideoWidth();
    int getVideoHeight();

    void captureSnapshot();

    void startFlip();
    void startTrafficMonitor();
}
