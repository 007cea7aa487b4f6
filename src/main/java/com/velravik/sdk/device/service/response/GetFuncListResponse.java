package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getFuncList: the commands the camera supports.
 */
public class GetFuncListResponse extends BaseCmdResponse {
    String[] methods;

    public String[] getMethods() {
        return methods;
    }
}
