package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * The free cloud service of a device: state 0 running, 1 never taken, 2 run out; when it ends
 * (ms) and how many days it lasts.
 */
public class GetFreeServiceStateResult extends BodyResult<GetFreeServiceStateResult.Body, GetFreeServiceStateResult.Response> {
    public GetFreeServiceStateResult(Response response) {
        super(response);
    }

    public int getState() {
        return body() == null ? 1 : body().state;
    }

    public long getExpireTime() {
        return body() == null ? 0 : body().expire_time;
    }

    public int getTrial_days() {
        return body() == null ? 0 : body().trial_days;
    }

    public static class Response extends Answer<Body> {
    }

    public static class Body {
        public int state;
        public long expire_time;
        public int trial_days;
    }
}
