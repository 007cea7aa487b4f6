/*
 * Declares loading and saving one channel's cruise plan for a device id.
 */
package com.garviza.video.plugin.c314.setting.cruise.presenter;

import com.velravik.sdk.device.bean.CruisePlan;

public interface PlanController {

    void getCruisePlan(String devId, int chNo);

    void setCruisePlan(String devId, int chNo, CruisePlan plan);

}
