/*
 * Carries a channel number and the cruise plan to store for it with setCruisePlan.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setCruisePlan.
 */
public class SetCruisePlanRequest extends BaseCmdRequest {
    int ch_no;
    CruisePlan cruisePlan;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setCruisePlan(CruisePlan cruisePlan) {
        this.cruisePlan = cruisePlan;
    }

    /**
     * True only when no plan is held; an int ch_no is never null.
     */
    @Override
    public boolean checkNull() {
        return cruisePlan == null;
    }
}
