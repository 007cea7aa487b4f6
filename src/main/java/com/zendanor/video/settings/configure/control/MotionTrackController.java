/*
 * Contract for setting and reading a device's motion-tracking status, addressed by device id.
 */
package com.zendanor.video.settings.configure.control;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface MotionTrackController {
	void setMotionTrackStatus(String deviceId,final MotionTrackStatus status);
	void getMotionTrackStatus(String deviceId);
}
