/*
 * Receives an int value, or a signal that the value was reset.
 */
package com.zendanor.video.device.listener;

/**
 *当前值的监听
 */
public interface ValueListener {
	void onValue(int value);
	void onReset();
}
