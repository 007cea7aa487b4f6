/*
 * Declares channel, talk, device-state and playback notifications keyed by PlayState;
 * BaseVideoFragment implements it and routes these states to its own overridable hooks.
 */
package com.zendanor.video.device.callback;

import com.velravik.player.listener.PlayState;
import com.zendanor.video.base.marker.BaseModel;

public interface TalkCallback extends BaseModel {

    void onChannelsLoaded(int count, String[] channels);

    void onTalkState(PlayState state);

    void onTalkStateMessage(PlayState state, String deviceId);

    void onTalkStateDetail(PlayState state, String deviceId, String channelIds);

    void onDeviceState(String deviceId, PlayState state);

    void onTalkStateChanged(PlayState state);

    void showMessage(String error);

    void onMessage(String message);

    void onPlayStarted();

    void onPlayStopped();

    void onPlayReset();

}
