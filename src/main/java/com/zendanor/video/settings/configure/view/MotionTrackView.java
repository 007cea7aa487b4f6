/*
 * Callbacks for motion-track results: the status read back, a completed change, or error text.
 */
package com.zendanor.video.settings.configure.view;

import com.velravik.sdk.device.constant.MotionTrackStatus;

public interface MotionTrackView {
	void showMotionTrackStatus(MotionTrackStatus status);
	void showMotionTrackError(String errorMsg);
	void onMotionTrackChanged();
}
