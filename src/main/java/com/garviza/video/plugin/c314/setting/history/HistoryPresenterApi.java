/*
 * Actions the cloud storage history screen asks of its presenter: load the cloud state, stop or
 * resume the service, delete a time range, and format the SD card.
 */
package com.garviza.video.plugin.c314.setting.history;

public interface HistoryPresenterApi {
    //加载回看列表
    void loadRecords(String devId);

    //停止云存储服务
    void stopService(int channelId, String devId, String bindId);

    //恢复云存储服务
    void resumeService(int channelId, String devId, String bindId);

    //删除指定时间的视频
    void removeVideo(int channelId, String devId, long startTimeSec, long endTimeSec);

    void formatSd(String deviceId, int channelNo);


}
