package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getRecordPeriod: which periods hold SD-card recordings.
 */
public class GetRecordPeriodResponse extends BaseCmdResponse {
    int[] status;

    public int[] getStatus() {
        return status;
    }
}
