/*
 * Receives a result code together with the Intent it came with.
 */
package com.zendanor.video.device.listener;

import android.content.Intent;

public interface IntentResultListener {
	void onIntentResult(int resultCode, Intent intent);
}
