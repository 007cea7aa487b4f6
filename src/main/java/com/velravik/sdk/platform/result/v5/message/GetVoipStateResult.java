/*
 * Reads a device's last VoIP call state from a GetDevMsgStatusResponse: createBy maps the numeric
 * status through MsgStatus and keeps the create time, and the two getters return them.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgStatusResponse;

/**
 * The state of a device's last VoIP call and when the call was made (s).
 */
public class GetVoipStateResult extends PlatformApiResult<GetDevMsgStatusResponse> {
    private MsgStatus msgStatus;
    private long createtime;

    public GetVoipStateResult(GetDevMsgStatusResponse response) {
        super(response);
    }

    @Override
    public void createBy(GetDevMsgStatusResponse response) {
        // Without a body both fields keep their defaults: getMsgStatus returns null and
        // getCreatetime returns 0.
        if (response.body != null) {
            msgStatus = MsgStatus.getMsgStatus(response.body.status);
            createtime = response.body.create_time;
        }
    }

    public MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public long getCreatetime() {
        return createtime;
    }
}
