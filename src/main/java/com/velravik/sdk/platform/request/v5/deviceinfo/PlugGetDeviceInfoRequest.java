/*
 * Builds the PlugGetDeviceInfo request from a device id, a like_name value and six third-party
 * cloud values.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

public class PlugGetDeviceInfoRequest extends V5BaseRequest {
    private Body body = new Body();

    /**
     * Each argument is copied unchanged into the Body field of the same name. Nothing is checked
     * or defaulted, so nulls pass through.
     */
    public PlugGetDeviceInfoRequest(int domain,
                                    String device_id,
                                    String like_name,
                                    int trd_cloud_type,
                                    String trd_cloud_token,
                                    String trd_cloud_appid,
                                    String trd_cloud_devid,
                                    String trd_cloud_role,
                                    String trd_cloud_openid) {
        super("PlugGetDeviceInfo", domain);
        body.device_id = device_id;
        body.like_name = like_name;
        body.trd_cloud_type = trd_cloud_type;
        body.trd_cloud_token = trd_cloud_token;
        body.trd_cloud_appid = trd_cloud_appid;
        body.trd_cloud_devid = trd_cloud_devid;
        body.trd_cloud_role = trd_cloud_role;
        body.trd_cloud_openid = trd_cloud_openid;
    }

    /**
     * This class has no verifyParameters override, so any check on these fields comes from
     * V5BaseRequest or above.
     */
    class Body {
        String device_id;
        String like_name;
        int trd_cloud_type;
        String trd_cloud_token;

        String trd_cloud_appid;
        String trd_cloud_devid;
        String trd_cloud_role;
        String trd_cloud_openid;

    }
}
