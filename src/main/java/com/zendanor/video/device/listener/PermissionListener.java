/*
 * Receives a request code and the permission names for that request.
 */
package com.zendanor.video.device.listener;

public interface PermissionListener {
	void onPermissionResult(int requestCode, String[] permissions);
}
