/*
 * Receives a talking flag together with a play channel number.
 */
package com.zendanor.video.device.listener;

public interface StateListener {
	void onStateChanged(boolean isTalking, int mPlayChannel);
}
