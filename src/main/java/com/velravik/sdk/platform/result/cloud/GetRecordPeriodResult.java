package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * For each day of a window, whether a device channel has cloud recordings that day.
 */
public class GetRecordPeriodResult extends BodyResult<GetRecordPeriodResult.Body, GetRecordPeriodResult.Response> {

    public GetRecordPeriodResult(Response response) {
        super(response);
    }

    /** Index i is the i-th day of the window asked for; null when the platform sent none. */
    public boolean[] getResult() {
        return body() == null ? null : body().days;
    }

    public static class Response extends Answer<Body> {
    }

    public static class Body {
        public boolean[] days;
    }
}
