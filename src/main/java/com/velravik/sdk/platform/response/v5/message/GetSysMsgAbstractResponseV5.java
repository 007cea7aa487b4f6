package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;

/**
 * The latest system message and the number of unread ones.
 */
public class GetSysMsgAbstractResponseV5 extends BaseResponse {
    public Body body;

    public static class Body {
        public int unread_count;
        public GetSysMsgListResponseV5.Body last_msg;
    }
}
