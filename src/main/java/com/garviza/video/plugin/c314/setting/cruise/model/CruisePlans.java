/*
 * Pairs a plan count with an array of CruisePlan for display in a PlanView.
 */
package com.garviza.video.plugin.c314.setting.cruise.model;

import com.velravik.sdk.device.bean.CruisePlan;

public class CruisePlans {
    private int planCount;
    private CruisePlan[] plans;

    public CruisePlans() {

    }

    /**
     * Nothing ties planCount to plans.length, and the array reference is stored as given.
     */
    public CruisePlans(int planCount, CruisePlan[] plans) {
        this.planCount = planCount;
        this.plans = plans;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public CruisePlan[] getPlans() {
        return plans;
    }

    public void setPlans(CruisePlan[] plans) {
        this.plans = plans;
    }
}
