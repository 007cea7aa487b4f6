/*
 * Turns a page of platform message records into PushMsg objects, keeping the order the platform
 * sent. createBy reuses GetDevMsgAbstractResult.msgInfo2PushMsg, so these messages are converted
 * exactly like the ones of that result.
 */
package com.velravik.sdk.platform.result.message.v4;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a device channel's messages, newest first.
 */
public class GetPushMsgListResult extends PlatformApiResult<GetPushMsgListResult.Response> {
    private List<PushMsg> msgs;

    public GetPushMsgListResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // A missing body leaves msgs null, not empty; an empty body gives an empty list.
        if (response.body != null) {
            msgs = new ArrayList<>();
            for (GetDevMsgAbstractResponse.MsgInfo info : response.body) {
                msgs.add(GetDevMsgAbstractResult.msgInfo2PushMsg(info));
            }
        }
    }

    public List<PushMsg> getMsgs() {
        return msgs;
    }

    public static class Response extends BaseResponse {
        public List<GetDevMsgAbstractResponse.MsgInfo> body;
    }
}
