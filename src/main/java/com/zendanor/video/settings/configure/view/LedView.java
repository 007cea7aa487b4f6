/*
 * Callbacks for LED results: the status read from a device, a confirmed new status, or error text.
 */
package com.zendanor.video.settings.configure.view;

import com.zendanor.video.base.marker.BaseModel;

public interface LedView extends BaseModel {
	/**
	 * 显示读取LED的状态
	 */
	void showLedStatus(int status);

	void onLedStatusChanged(int status);

	void showLedError(String errorMsg);
}
