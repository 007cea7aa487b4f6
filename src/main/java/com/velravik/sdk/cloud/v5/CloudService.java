package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;

import rx.Observable;

/**
 * Cloud recording of the v5 API: which days have recordings, the free service and the promotions.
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

    /** The promotions the platform offers for a device in a language ("CN", "EN", ...). */
    public Observable<GetActivityServiceListResult> getActivityServiceList(int sequence, String deviceId, String language) {
        CmdRequest request = new CmdRequest("GetActivityServiceList", sequence, body("device_id", deviceId, "language", language));
        return run(new PlatformCall<GetActivityServiceListResult.Response, GetActivityServiceListResult>(Host.API, request, GetActivityServiceListResult.Response.class) {
        });
    }
}
