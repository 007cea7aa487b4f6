/*
 * Declares the operations DevicePresenterImpl implements, taking device ids, times, date parts,
 * channel codes, a push message, a device kind or a device list. Every method returns void, so any
 * outcome reaches the caller later through callbacks instead of a return value. In
 * DevicePresenterImpl most calls go straight to a cloud playback model. Three of them,
 * queryFreeService, setChannel and loadAlarmRecord, send cloud-service requests directly, and
 * stopRecordByTime only notifies the view.
 */
package com.zendanor.video.device.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.base.marker.BasePresenter;
import com.zendanor.video.device.constant.DeviceKind;

import java.util.List;

public interface DevicePresenter extends BasePresenter {

    void startLiveCloud();
    void setChannel(int c);

    void startRecordByTime(int year, int month, int day);
    void startRecordByTimeWithMode(int year, int month, int day, int mode);
    void selectCloudRecord(long start);

    void loadCloudRecord(long arg2, int arg1);
    void startDownloadTask(long fromStartTime, int arg1, boolean arg2, String desc, int arg3);

    void queryCloudRange(long start1, long endTime, int channelCode);
    void showPushMessage(PushMsg item);

    void setDeviceInfo(DeviceKind info);
    void loadDeviceName(String deviceId);
    void loadAlarmRecord(String deviceId, long msgTime);
    void stopLiveCloud();
    void stopRecordByTime(int year, int month, int day);
    void stopRecordByTimeWithMode(int year, int month, int day, int mode);

    void requestCloudStatus(long flag);
    void requestCloudPlay(long channelCode, int startTime);

    void queryFreeService(String deviceId);

    void updateDeviceList(List<Device> arg1);
    void pauseCloudPlay(long duration);
    void seekCloudPlay(long channelCode, int startTime);
    void stopCloudPlay(long duration, int channelCode);
}
