package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The free cloud service of a device: state 0 running, 1 never taken, 2 run out; when it ends
 * (ms) and how many days it lasts.
 */
public class GetFreeServiceStateResult extends PlatformApiResult<GetFreeServiceStateResult.Response> {
    public GetFreeServiceStateResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public int getState() {
        return response.body == null ? 1 : response.body.state;
    }

    public long getExpireTime() {
        return response.body == null ? 0 : response.body.expire_time;
    }

    public int getTrial_days() {
        return response.body == null ? 0 : response.body.trial_days;
    }

    public static class Response extends BaseResponse {
        public Body body;
    }

    public static class Body {
        public int state;
        public long expire_time;
        public int trial_days;
    }
}
