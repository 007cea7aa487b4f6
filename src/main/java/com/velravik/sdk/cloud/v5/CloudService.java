package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;

import rx.Observable;

/**
 * Cloud recording of the v5 API: which days have recordings, and the free service.
 */
public class CloudService extends BasePlatformService {
    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getInstance() {
        return INSTANCE;
    }

    /** For dayCount days from startTime (ms, the first day's start), whether each has recordings. */
    public Observable<GetRecordPeriodResult> getCloudRecordExistedState(int sequence, String deviceId, int channel, long startTime,
                                                                        int dayCount) {
        CmdRequest request = new CmdRequest("GetCloudRecordPeriod", sequence, body("device_id", deviceId, "chan_no", channel,
                "start_time", startTime, "day_num", dayCount));
        return run(new PlatformCall<GetRecordPeriodResult.Response, GetRecordPeriodResult>(Host.API, request, GetRecordPeriodResult.Response.class) {
        });
    }

    public Observable<GetFreeServiceStateResult> getFreeServiceState(int sequence, String deviceId) {
        CmdRequest request = new CmdRequest("GetFreeServiceState", sequence, body("device_id", deviceId));
        return run(new PlatformCall<GetFreeServiceStateResult.Response, GetFreeServiceStateResult>(Host.API, request, GetFreeServiceStateResult.Response.class) {
        });
    }
}
