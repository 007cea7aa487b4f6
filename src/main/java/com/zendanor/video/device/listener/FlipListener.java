/*
 * Callback that receives a new FlipType value from its caller.
 */
package com.zendanor.video.device.listener;

import com.velravik.sdk.device.constant.FlipType;

public interface FlipListener {
	void onFlipChanged(FlipType flipType);
}
