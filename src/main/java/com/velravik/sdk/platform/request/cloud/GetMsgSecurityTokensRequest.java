/*
 * Builds a GetMsgSecurityTokens request whose body is a list holding exactly one entry for the
 * given device and message time.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetMsgSecurityTokensRequest extends BaseRequest {

    public GetMsgSecurityTokensRequest(int domain, String deviceId, long msgTime, int remoteType) {
        super("GetMsgSecurityTokens", domain);

        Request request = new Request();

        request.device_id = deviceId;
        request.msg_time = msgTime;
        // The play window starts at the message time and has the fixed length 120 * 1000 = 120000,
        // whatever the arguments.
        request.play_start_time = msgTime;
        request.play_time_len = 120 * 1000;
        request.type = remoteType;

        this.body = new ArrayList<>();
        body.add(request);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    List<Request> body;

    class Request {
        int type;
        String device_id;
        long msg_time;
        int version = 1;
        long play_start_time;
        long play_time_len;
    }
}
