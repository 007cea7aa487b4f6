package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * A camera's preset points as the platform keeps them.
 */
public class GetDeviceVisitPointResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public String point_id;
        public int point_int_id;
        public String name;
        public String image_url;
        public String position;
    }
}
