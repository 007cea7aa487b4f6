package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getNetInfo: the camera's IP address.
 */
public class GetNetInfoResponse extends BaseCmdResponse {
    String ipaddr;

    public String getIpaddr() {
        return ipaddr;
    }
}
