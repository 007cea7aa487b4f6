/*
 * Reads night infrared mode into the supplied GetIcrResponse through the native entry and returns
 * the status code.
 */
package com.velravik.sdk.device.service.cmd;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.request.GetIcrRequest;
import com.velravik.sdk.device.service.response.GetIcrResponse;

/**
 * Camera command: night (infrared) mode.
 */
public class GetIcr extends BaseCmd {
    /**
     * Response is filled in place by the native entry.
     */
    public int call(CmdDeviceInfo info, GetIcrRequest request, GetIcrResponse response) {
        return nativeCall(info, request, response);
    }
}
