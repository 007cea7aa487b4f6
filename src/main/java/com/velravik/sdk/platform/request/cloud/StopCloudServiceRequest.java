/*
 * Builds the StopCloudService request carrying one device id and one cloud id, both stored
 * unchanged.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class StopCloudServiceRequest extends V5BaseRequest {
    private Body body = new Body();

    public StopCloudServiceRequest(int domain, String deviceId, String cloud_id){
        super("StopCloudService",domain);
        body.device_id = deviceId;
        body.cloud_id = cloud_id;
    }

    class Body{
        public String device_id;
        public String cloud_id;
    }

    /**
     * Accepts any values, nulls included, so no ParameterError comes from this request.
     */
    @Override
    public boolean verifyParameters() {
        return true;
    }
}
