/*
 * Request that sets a channel's array of SingleTimePlan entries together with the field
 * plans_count.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.SingleTimePlan;
import com.velravik.sdk.device.service.BaseCmdRequest;

import java.util.Arrays;

public class SetMotimePlanRequest extends BaseCmdRequest {
    int channelNo;
    int plans_count;
    SingleTimePlan[] plans;

    @Override
    public boolean checkNull(){
        if (plans != null) {
            for (SingleTimePlan plan : plans) {
                if (plan.checkNull()) return true;
            }
            return false;
        }
        return true;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getPlans_count() {
        return plans_count;
    }

    public void setPlans_count(int plans_count) {
        this.plans_count = plans_count;
    }

    public SingleTimePlan[] getPlans() {
        return plans;
    }

    public void setPlans(SingleTimePlan[] plans) {
        this.plans = plans;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each plan through its own toString, not the array's identity.
        return "SetMotimePlanRequest{" +
                "channelNo=" + channelNo +
                ", plans_count=" + plans_count +
                ", plans=" + Arrays.toString(plans) +
                '}';
    }
}
