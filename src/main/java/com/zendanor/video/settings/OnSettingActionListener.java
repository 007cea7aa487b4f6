/*
 * Single-method callback that receives a view, a device id string and an int ActionTypes value.
 */
package com.zendanor.video.settings;

import android.view.View;

public interface OnSettingActionListener {
    void onSettingAction(View v, String deviceId, int ActionTypes);

}
