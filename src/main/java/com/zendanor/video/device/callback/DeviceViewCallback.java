/*
 * Declares the notifications a device view receives: record progress, time changes, player state
 * and error, command and SD card status responses, cloud events, loaded timeline records, and a
 * request to redraw the view.
 */
package com.zendanor.video.device.callback;

import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.playback.TimelineRecord;

import java.util.ArrayList;

public interface DeviceViewCallback extends BaseModel {

    void onRecordProgress(int index, long time, int devOrientation);

    void onTimeChanged(long time);

    void onPlayerState(CloudRecordDevice device, int state);

    void onPlayerError(DeviceChannelGroup group);

    void onCmdResponse(BaseCmdResponse response);

    void onSdcStatus(GetSdcStatusResponse response);

    void onCloudEvent(CloudState2  state);

    void onItemsLoaded(ArrayList<TimelineRecord> reports);

    void refreshView();
}
