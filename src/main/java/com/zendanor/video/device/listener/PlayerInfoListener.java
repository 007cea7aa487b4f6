/*
 * Callback that delivers a MultiChannelDevice to whoever implements it.
 */
package com.zendanor.video.device.listener;

import com.velravik.player.model.MultiChannelDevice;

public interface PlayerInfoListener {
	void onPlayerInfo(MultiChannelDevice multiChannelDevice);
}
