/*
 * Carries a channel number and the recording plan to store for it with setRecordPlan.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setRecordPlan.
 */
public class SetRecordPlanRequest extends BaseCmdRequest {
    int ch_no;
    RecordPlan recordPlan;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setRecordPlan(RecordPlan recordPlan) {
        this.recordPlan = recordPlan;
    }

    /**
     * True only when the plan is missing; any ch_no, even 0, passes.
     */
    @Override
    public boolean checkNull() {
        return recordPlan == null;
    }
}
