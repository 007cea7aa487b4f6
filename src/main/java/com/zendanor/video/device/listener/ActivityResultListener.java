/*
 * Receives an activity result code with its returned Intent data.
 */
package com.zendanor.video.device.listener;

import android.content.Intent;

/**
 *返回结果监听
 */
public interface ActivityResultListener {
	void onActivityResult(int resultCode, Intent data);
}
