/*
 * Lists the callbacks a presenter uses to push motion and sound alarm levels, on/off states,
 * loading and errors to the alarm settings screen.
 */
package com.zendanor.video.settings.security;

import com.velravik.sdk.device.constant.AlarmLevel;

public interface SecuritySettingView {

    void setMotionLevel(AlarmLevel level);

    void setMotionEnabled(boolean isOn);

    void setSoundLevel(AlarmLevel level);

    void setSoundEnabled(boolean isOn);

    void showLoading();

    void hideLoading();

    void showError(String msg);

}
