/*
 * Callbacks that receive the current infrared mode, a confirmed mode change, or error text.
 */
package com.zendanor.video.settings.configure.view;

import com.zendanor.video.settings.configure.irmode.IrNightMode;

public interface IrView {

	void showIrMode(IrNightMode mode);
	void onIrModeChanged(IrNightMode mode);
	void showIrError(String errorMsg);
}
