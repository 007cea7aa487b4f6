package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * The infrared remotes a hub learned.
 */
public class InfraredHubListDevicesResponse extends BaseResponse {
    /** The hub asked about (set by the service, not sent by the platform). */
    public String hubDeviceId;
    public List<Body> body;

    public static class Body {
        public String sub_device_id;
        public String sub_device_name;
        public String class_code;
    }
}
