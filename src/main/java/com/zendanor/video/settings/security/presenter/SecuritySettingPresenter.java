package com.zendanor.video.settings.security.presenter;

import com.velravik.sdk.device.constant.AlarmLevel;

/**
 * A channel's alarm settings on the camera: loading them, and changing one detection at a time.
 */
public interface SecuritySettingPresenter {
    void loadAlarm(String deviceId, int ch_no);

    void setMotionDetection(String deviceId, AlarmLevel alarmLevel, int ch_no);

    void setOpensoundDetection(String deviceId, AlarmLevel alarmLevel, int ch_no);

    void setPirDetection(String deviceId, AlarmLevel alarmLevel, int ch_no);

    void setPersonDetection(String deviceId, boolean enable, int ch_no);

    void setBabyCryDetection(String deviceId, boolean enable, int ch_no);
}
