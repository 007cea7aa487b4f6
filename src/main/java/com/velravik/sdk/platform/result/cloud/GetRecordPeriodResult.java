package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * For each day of a window, whether a device channel has cloud recordings that day.
 */
public class GetRecordPeriodResult extends PlatformApiResult<GetRecordPeriodResult.Response> {

    public GetRecordPeriodResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Index i is the i-th day of the window asked for; null when the platform sent none. */
    public boolean[] getResult() {
        return response.body == null ? null : response.body.days;
    }

    public static class Response extends BaseResponse {
        public Body body;
    }

    public static class Body {
        public boolean[] days;
    }
}
