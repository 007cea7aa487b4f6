package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * The state of a VoIP call message.
 */
public class GetDevMsgStatusResponse extends BaseResponse {
    public StatusInfo body;

    public static class StatusInfo {
        public int status;
        /** When the call message was made (s). */
        public long create_time;
    }
}
