/*
 * Declares the player-state and player-error notifications, which have the same signatures as the
 * matching methods of DeviceViewCallback.
 */
package com.zendanor.video.device.callback;

import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.zendanor.video.base.marker.BaseModel;

public interface PlayerStateCallback extends BaseModel {
    void onPlayerState(CloudRecordDevice device, int state);
    void onPlayerError(DeviceChannelGroup group);
}
