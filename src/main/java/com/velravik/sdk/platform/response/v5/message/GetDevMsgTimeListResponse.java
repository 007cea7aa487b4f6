package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * One page of the times of a device's messages, and where the next page starts.
 */
public class GetDevMsgTimeListResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public long[] create_times;
        public int is_over;
        public long next_start_time;
        public long next_end_time;
    }
}
