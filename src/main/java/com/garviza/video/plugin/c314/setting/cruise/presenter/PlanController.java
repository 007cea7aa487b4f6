package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.velravik.sdk.device.bean.CruisePlan;

/**
 * Reads or writes the cruise plan of one channel on a device.
 */
public interface PlanController {

    void getCruisePlan2(String devId, int chNo);

    void setCruisePlan2(String devId, int chNo, CruisePlan plan);

}
