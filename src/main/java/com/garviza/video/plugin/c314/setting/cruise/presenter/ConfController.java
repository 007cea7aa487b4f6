package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConf;

/**
 * Reads or writes the cruise settings of one channel on a device.
 */
public interface ConfController {

    void getCruiseConf(String deviceId, int chNo);

    void setCruiseConf(String deviceId, CruiseConf cruiseConf);
}
