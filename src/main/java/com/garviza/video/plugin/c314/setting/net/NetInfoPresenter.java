/*
 * Presenter contract for the network info screen: Wi-Fi details and IP address, each by device id.
 */
package com.garviza.video.plugin.c314.setting.net;

import com.zendanor.video.base.marker.BasePresenter;

public interface NetInfoPresenter extends BasePresenter {

    void loadWifi(String deviceId);

    void loadIp(String deviceId);

}
