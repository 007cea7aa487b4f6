/*
 * Callback for an action, either without data or with a command id.
 */
package com.zendanor.video.device.listener;

public interface ActionListener {
	void onAction();
	void onActionWithId(String cmdId);
}
