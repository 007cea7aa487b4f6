/*
 * Presenter operations a push-message list screen calls: cloud-state check, paged message loading,
 * read-time marking.
 */
package com.zendanor.video.message.presenter;

public interface PushMsgContract {
    void loadPushMsgs(String deviceId, int pageIndex, long time, int pageSize);

    void markReadTime(String deviceId, long readTime);

    void checkCloudState(String deviceId);
}
