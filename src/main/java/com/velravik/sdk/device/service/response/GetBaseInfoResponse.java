package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getBaseInfo: the camera's firmware API version.
 */
public class GetBaseInfoResponse extends BaseCmdResponse {
    String api_ver;

    public String getApi_ver() {
        return api_ver;
    }
}
