/*
 * Exposes a getCruisePlan answer's plan array and its separate count.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getCruisePlan: timed cruise plans.
 */
public class GetCruisePlanResponse extends BaseCmdResponse {
    CruisePlan[] cr_plans;
    int cr_plans_count;

    /**
     * Returns the stored array itself, not a copy, or null when none was filled.
     */
    public CruisePlan[] getCr_plans() {
        return cr_plans;
    }

    public int getCr_plans_count() {
        return cr_plans_count;
    }
}
