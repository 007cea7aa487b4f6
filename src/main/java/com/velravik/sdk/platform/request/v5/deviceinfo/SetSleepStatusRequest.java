/*
 * Builds the SetSleepStatus request from caller-built entries, each holding a device id with an
 * online value.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

public class SetSleepStatusRequest extends V5BaseRequest {
    public List<Body> body;

    public SetSleepStatusRequest(int domain, List<Body> body){
        super("SetSleepStatus", domain);
        this.body = body;
    }
    @Override
    public boolean verifyParameters() {
        return true;
    }

    /**
     * Body is public and static so callers can create entries without an outer request instance.
     * The list passed to the constructor is stored as given, not copied.
     */
    public static class Body{
        public String device_id;
        public int online;
    }
}
