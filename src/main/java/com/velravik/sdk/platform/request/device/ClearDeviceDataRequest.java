/*
 * Builds the ClearDeviceData request for one device and an array of clear type codes.
 */
package com.velravik.sdk.platform.request.device;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class ClearDeviceDataRequest extends V5BaseRequest {

    public Body body = new Body();
    public ClearDeviceDataRequest(int domain,String device_id,int[] clear_type){
        super("ClearDeviceData",domain);
        body.device_id = device_id;
        // The caller's array is stored by reference, so changes made to it before the body is used
        // show up in the request.
        body.clear_type = clear_type;
    }
    @Override
    public boolean verifyParameters() {
        return true;
    }

    private class Body{
        public String device_id;
        public int[] clear_type;
    }
}
