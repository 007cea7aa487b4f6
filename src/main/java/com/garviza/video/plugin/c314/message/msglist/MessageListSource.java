package com.garviza.video.plugin.c314.message.msglist;

import java.util.List;

/**
 * Contract for the message list: marking messages read, loading push messages up to an end time,
 * polling cloud state, and deleting.
 */
public interface MessageListSource {
    /**
     * 设置指定时间前的消息为已读
     * @param deviceId deviceId
     * @param utc 1433940035
     */
    void setReadTime(String deviceId, long utc);

    /**
     * 回去设备的推送消息
     * @param deviceId deviceId
     * @param channel channel
     * @param endTime 截至此时间
     * @param count 获取消息的数量
     */
    void loadPushMsgs(final String deviceId, int channel, long endTime, int count);

    /**
     * 查询云服务状态
     * @param deviceId
     * @param channel
     */
    void pollCloudState(String deviceId, int channel, long endTime);

    /**
     * 删除消息
     * @param deviceId
     * @param msgIds
     */
    void deleteMsgs(String deviceId, List<Long> msgIds);
}
