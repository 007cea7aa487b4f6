/*
 * Builds the InfraredHubDelDevice request naming a hub device and the sub device to remove from
 * it.
 */
package com.velravik.sdk.platform.request.iotdevice;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class InfraredHubDelDeviceRequest extends V5BaseRequest {


    /**
     * There is no verifyParameters override here, so parameter checking is whatever V5BaseRequest
     * or its parents provide.
     */
    public Body body = new Body();

    public InfraredHubDelDeviceRequest(int domain, String hubDeviceId, String subDeviceId) {
        super("InfraredHubDelDevice", domain);
        body.hub_device_id = hubDeviceId;
        body.sub_device_id = subDeviceId;
    }

    class Body {
        public String hub_device_id;
        public String sub_device_id;
    }
}
