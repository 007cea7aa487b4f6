/*
 * Contract for reading and changing a device's infrared night mode, addressed by device id.
 */
package com.zendanor.video.settings.configure.control;

import com.zendanor.video.settings.configure.irmode.IrNightMode;

public interface IrController {
	void setIrMode(String deviceId, IrNightMode mode);
	void getIrMode(String deviceId);
}
