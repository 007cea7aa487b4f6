/*
 * Callbacks the network info presenter drives: each value as it loads, and error notices for the
 * IP, the BSSID and, through onCruiseConfSaved, the Wi-Fi request.
 */
package com.garviza.video.plugin.c314.setting.net;

import com.zendanor.video.base.marker.BaseModel;

public interface NetInfoView extends BaseModel {
    void onCruiseConfSaved();

    void showWifi( String wifi);

    void showWifiQuality( int quality);

    void showIp( String ip);

    void showRssi(int rssi);

    void showIpError();

    void showBssid( String s);

    void showBssidError();


}
