/*
 * Receives a single new name string as its result.
 */
package com.zendanor.video.device.listener;

public interface NameListener {
	void onNameResult(String newName);
}
