/*
 * Exposes a getRecordPlan answer's recording plans as a List plus a separate count.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.service.BaseCmdResponse;
import java.util.List;

/**
 * Answer of Command.getRecordPlan: SD-card recording plans.
 */
public class GetRecordPlanResponse extends BaseCmdResponse {
    List<RecordPlan> rec_plans;
    /**
     * Kept apart from the list; nothing here ties it to the list's size.
     */
    int rec_plans_count;

    public List<RecordPlan> getRec_plans() {
        return rec_plans;
    }

    public int getRec_plans_count() {
        return rec_plans_count;
    }
}
