/*
 * Declares the player operations that PlayerPresenterImpl hands to its video control model: window
 * zoom, callback and device setters, fisheye settings, path setters, and audio, talk, record,
 * cloud and flip controls. All methods but getVideoWidth and getVideoHeight return void, so their
 * outcome comes back later through the implementation's callbacks.
 */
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

public interface PlayerPresenter extends BasePresenter {

    void setVolumeLevel(int v);
    void setVideoSize(int windowIndex, float zoom);
    void setZoomWithWindow(int windowIndex, float zoom, ScreenType screenType);
    void setPlayerListener(FrameCallback listener);
    void setCloudRecord(CloudRecordDevice listener);
    void setAudioListener(MultiChannelDevice listener);
    void setChannelGroup(DeviceChannelGroup channelGroup);
    void setDeviceHolder(DeviceKind deviceKind);

    void setFisheyeType(FishEyeConfig.FishEyeType arg2);
    void setDewarpMode(FishEyeConfig.DewarpMode config);

    void releasePlayer(boolean v);
    void stopScreen(boolean showError, boolean tip);
    void setPresetPoints(int[] presets);

    void releaseStream();
    void setSpeed(int speed);
    void setFlipType(FlipType peekFlip);

    void setRecordPath(String arg2);
    void playCloud(boolean showThumb);
    void prepareVideo();

    void setPlayMode(int category);
    void setSnapshotPath(String arg2);
    void stopVideo(boolean showError);
    void startVideo();
    void setVideoPath(String path);
    void setMute(boolean mute);

    /**
     * This overload and stopVideo(boolean) reach different model methods in PlayerPresenterImpl,
     * so picking one is not just a matter of a default flag.
     */
    void stopVideo();
    void setTalkPath(String arg2);
    void stopPlayer();


    void notifyVideoRunning(String arg2);
    void startAudio();
    void releaseVideo(String arg2);
    void stopAudio();

    void queryStreamState(String arg2);
    void startTalk();
    void capturePspImage(String arg2);

    void stopTalk();
    void stopRecord();

    void toggleAudio();
    void toggleTalk();
    void toggleRecord();

    void captureSnapshot();

    void resumeCloud();
    void pauseCloud();
    /**
     * PlayerPresenterImpl returns the model's buffered size here and its play state for
     * getVideoHeight, both without conversion.
     */
    int getVideoWidth();
    int getVideoHeight();

    void toggleScreen();

    void startFlip();
    void startTrafficMonitor();
}
