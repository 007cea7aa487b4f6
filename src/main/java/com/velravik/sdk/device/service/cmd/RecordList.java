/*
 * Lists SD-card recordings: the request and typed response go to the native entry, which fills
 * response and returns status.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.response.RecordListResponse;

/**
 * Camera command: list SD-card recordings from last_time (seconds).
 */
public class RecordList extends BaseCmd {
    /**
     * The listing lands in response; the int is only the command's status.
     */
    public int call(CmdDeviceInfo info, RecordListRequest request, RecordListResponse response) {
        return nativeCall(info, request, response);
    }
}
