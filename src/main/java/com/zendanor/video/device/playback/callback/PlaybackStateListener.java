/*
 * Declares two no-argument callbacks, onPlaybackStart and onPlaybackStop, extending BaseModel.
 */
package com.zendanor.video.device.playback.callback;

import com.zendanor.video.base.marker.BaseModel;

public interface PlaybackStateListener extends BaseModel {
	void onPlaybackStart();
	void onPlaybackStop();
}
