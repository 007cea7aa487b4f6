package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.recordList: list SD-card recordings from last_time (seconds).
 */
public class RecordListResponse extends BaseCmdResponse {
    RecordInfo[] rec_lists;

    public RecordInfo[] getRec_lists() {
        return rec_lists;
    }
}
