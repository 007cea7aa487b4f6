package com.zendanor.video.device.constant;

/**
 * Selects which kind of item a selection list shows.
 */
public enum  ListType {
	/**展示设备选择列表*/
	DEVICE_LIST,
	/**展示预置点选择列表*/
	PRESET_POINT,
	/**展示通道选择列表*/
	CHANNEL;
}
