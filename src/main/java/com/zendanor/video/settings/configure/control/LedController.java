/*
 * Presenter contract for reading and setting a device's LED status and for requesting its function
 * list, each by device id.
 */
package com.zendanor.video.settings.configure.control;

import com.zendanor.video.base.marker.BasePresenter;

public interface LedController extends BasePresenter {
    /**
     * 获取led状态
     */
    void getLedStatus(String deviceId);

    /**
     * 设置led状态
     */
    void setLedStatus(String deviceId, int status);

    void getFuncList(String deviceId);
}
