/*
 * Callback contract with one method per kind of data delivered: a channel group, a command
 * response, an SD card status response, two forms of cloud state, lists of timeline records and
 * cloud entries, and a play-state change.
 */
package com.zendanor.video.device.listener;

import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.playback.TimelineRecord;

import java.util.ArrayList;
import java.util.List;

public interface DeviceInfoListener {

	void onPlayerEvent(DeviceChannelGroup deviceChannelGroup);

	void onCommandResponse(BaseCmdResponse response);

	void onSdcStatus(GetSdcStatusResponse response);

	void onCloudState(CloudState v4State);
	void onCloudItem(CloudState2 cloudState2);


	/**
	 * Takes an ArrayList, not a List, so callers must supply that concrete type.
	 */
	void onDeviceListLoaded(ArrayList<TimelineRecord> records);


	void onCloudListLoaded(List<CloudState2> cloudItems);

	void onPlayStateChanged(boolean isTalking, int mPlayChannel, CloudRecordDevice mPlayDevice);
}
