/*
 * Request that switches a channel's safeguard on or off and writes one item and its plans. It
 * reuses the item and plan types nested in GetSafeGuardPlanResponse, and every field can be
 * replaced after construction.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;

import java.util.Arrays;

public class SetSafeGuardPlanRequest extends BaseCmdRequest {
    private int ch_no;
    /**
     * Stored as 1 for enabled and 0 for disabled. The constructor and setOpenStatus write it, and
     * getOpenStatus reads it as a boolean.
     */
    private int status;

    private GetSafeGuardPlanResponse.SafeGuardItem item;
    private GetSafeGuardPlanResponse.SafeGuardPlan[] plans;

    public SetSafeGuardPlanRequest(boolean enable, int ch_no,
                                   GetSafeGuardPlanResponse.SafeGuardItem item,
                                   GetSafeGuardPlanResponse.SafeGuardPlan[] plans) {
        this.status = enable ? 0x1 : 0x0;
        this.ch_no = ch_no;
        this.item = item;
        this.plans = plans;
    }

    public boolean getOpenStatus() {
        // Any nonzero value reads as open, although this class itself sets only 0 or 1.
        return status != 0x0;
    }

    public void setOpenStatus(boolean enable) {
        this.status = enable ? 0x1 : 0x0;
    }

    public int getChanNo() {
        return ch_no;
    }

    public void setChanNO(int ch_no) {
        this.ch_no = ch_no;
    }

    public GetSafeGuardPlanResponse.SafeGuardItem getItem() {
        return item;
    }

    public void setItem(GetSafeGuardPlanResponse.SafeGuardItem item) {
        this.item = item;
    }

    public GetSafeGuardPlanResponse.SafeGuardPlan[] getPlans() {
        return plans;
    }

    public void setPlans(GetSafeGuardPlanResponse.SafeGuardPlan[] plans) {
        this.plans = plans;
    }

    @Override
    public String toString() {
        // The item is printed with its own toString and the plans array element by element.
        return "SetSafeGuardPlanRequest{" +
                "ch_no=" + ch_no +
                ", status=" + status +
                ", item=" + item +
                ", plans=" + Arrays.toString(plans) +
                '}';
    }
}
