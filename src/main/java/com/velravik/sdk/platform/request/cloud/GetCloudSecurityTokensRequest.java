/*
 * Builds a GetCloudSecurityTokens call whose body is a list holding just the one Request given to
 * the constructor; verifyParameters accepts it only when that entry is non-null, has a device_id
 * and asks for at least one file.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks where a device channel's recordings around a time (ms) can be read, for num files.
 */
public class GetCloudSecurityTokensRequest extends V5BaseRequest {
    private final List<Request> body = new ArrayList<>();

    public GetCloudSecurityTokensRequest(int domain, Request request) {
        super("GetCloudSecurityTokens", domain);
        // Added even when null, so the list always has exactly one element and get(0) in
        // verifyParameters cannot go out of range.
        body.add(request);
    }

    @Override
    public boolean verifyParameters() {
        return body.get(0) != null && body.get(0).device_id != null && body.get(0).num > 0;
    }

    public static class Request {
        private String device_id;
        private int chan_no;
        private long cur_time;
        private int num;

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setChan_no(int chan_no) {
            this.chan_no = chan_no;
        }

        public void setCur_time(long cur_time) {
            this.cur_time = cur_time;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
