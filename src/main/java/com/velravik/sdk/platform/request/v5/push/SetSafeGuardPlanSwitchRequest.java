/*
 * Builds a request that turns one guard plan of a device on or off.
 */
package com.velravik.sdk.platform.request.v5.push;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Description:设置布局开撤防
 */
public class SetSafeGuardPlanSwitchRequest extends V5BaseRequest {

    private Body body = new Body();

    public class  Body {

        public String device_id;
        public int plan_id;
        /**
         * switch is a Java keyword, so the field is named planSwitch, and Gson's SerializedName
         * writes it under the key switch.
         */
        @SerializedName("switch")
        public boolean planSwitch;
    }

    public SetSafeGuardPlanSwitchRequest(int sequence,String device_id, int plan_id, boolean safeSwitch) {
        super("SetSafeGuardPlanSwitch", sequence);
        this.body.device_id = device_id;
        this.body.plan_id = plan_id;
        this.body.planSwitch = safeSwitch;
    }
}
