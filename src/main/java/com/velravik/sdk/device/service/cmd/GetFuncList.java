/*
 * Asks which commands the camera supports; the native entry fills the GetFuncListResponse given
 * and returns its status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetFuncListRequest;
import com.velravik.sdk.device.service.response.GetFuncListResponse;

/**
 * Camera command: the commands the camera supports.
 */
public class GetFuncList extends BaseCmd {
    /**
     * Nothing is cached here; each call reaches the native entry again.
     */
    public int call(CmdDeviceInfo info, GetFuncListRequest request, GetFuncListResponse response) {
        return nativeCall(info, request, response);
    }
}
