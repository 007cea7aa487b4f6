/*
 * Plain reply holder: body has one Body per device, with raw platform values such as sup_netset as
 * a string.
 */
package com.velravik.sdk.platform.response.deviceinfo.v4;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * Factory data of the devices asked for, one Body each.
 */
public class DeviceBaseInfoResponseV4 extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public String device_id;
        public String class_code;
        public String product_mode;
        public String fac_name;
        public String fac_website;
        public String fac_mallsite;
        public String fac_logopath;
        public String photo_path;
        public String sup_netset;
        /**
         * Kept as the raw number; turning it into DeviceBaseInfo's boolean media is left to the
         * caller.
         */
        public int is_media;
        public String mac;
        public String sn;
    }
}
