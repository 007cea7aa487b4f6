/*
 * Holds one page of device-message creation times, the next start and end times, and whether
 * pulling is over, all copied from the response body by createBy.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgTimeListResponse;

public class GetDevMsgTimeListResult extends PlatformApiResult<GetDevMsgTimeListResponse> {
    private boolean isPullOver;
    private long next_end_time;
    private long next_start_time;
    /**
     * The array from the body is stored by reference, and getCreate_times returns that same array.
     */
    private long[] create_times;

    public boolean isPullOver() {
        return isPullOver;
    }
    public long getNext_end_time() {
        return next_end_time;
    }
    public long getNext_start_time() {
        return next_start_time;
    }

    public GetDevMsgTimeListResult(GetDevMsgTimeListResponse response) {
        super(response);
    }

    @Override
    public void createBy(GetDevMsgTimeListResponse response) {
        if(response != null){
            this.create_times = response.body.create_times;
            // Only an is_over equal to 1 marks the pull as over; any other value leaves isPullOver
            // false.
            this.isPullOver = response.body.is_over == 1;
            next_end_time = response.body.next_end_time;
            next_start_time = response.body.next_start_time;
        }
    }

    public long[] getCreate_times() {
        return this.create_times;
    }


}
