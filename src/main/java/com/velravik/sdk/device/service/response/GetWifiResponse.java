package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getWifi: the Wi-Fi the camera is on.
 */
public class GetWifiResponse extends BaseCmdResponse {
    String essid;
    String bssid;
    int rssi;

    public String getEssid() {
        return essid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }
}
