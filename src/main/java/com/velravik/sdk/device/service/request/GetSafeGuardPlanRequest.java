/*
 * Carries one channel number, left at 0 until setCh_no is called, with no check.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.getSafeGuardPlan.
 */
public class GetSafeGuardPlanRequest extends BaseCmdRequest {
    int ch_no;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
