package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.getRecordPeriod: channel, and the span from start_time to end_time (ms) cut into periods of period ms.
 */
public class GetRecordPeriodRequest extends BaseCmdRequest {
    int ch_no;
    long start_time;
    long end_time;
    long period;

    public GetRecordPeriodRequest(int ch_no, long start_time, long end_time, long period) {
        this.ch_no = ch_no;
        this.start_time = start_time;
        this.end_time = end_time;
        this.period = period;
    }
}
