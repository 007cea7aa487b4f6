/*
 * Enumerates the kinds of device the video code tells apart.
 */
package com.zendanor.video.device.constant;

public enum DeviceKind {
	CLOUD,
	DISK,
	ONLINE_IPC,
	ONLINE_NVR,
	RECORD,
	CLOUD_SINGLE,
	GARAGE,
	/**门铃设备*/
	DOORBELL,
	IPC_HUB;

}
