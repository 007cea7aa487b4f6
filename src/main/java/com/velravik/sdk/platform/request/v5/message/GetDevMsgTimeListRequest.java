/*
 * Builds a request that asks for the times of one message type on one device within a start and
 * end time, taken in the caller's units.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

/**
 * Description: 获取该设备下指定事件的所有时间
 */
public class GetDevMsgTimeListRequest extends V5BaseRequest {
    public Body body = new Body();

    private class Body {
        public String device_id; // 设备ID
        public int msg_type; // 消息类型枚举值
        public long start_time; // 设备上传消息时间的起始时间
        public long end_time; // 设备上传消息时间的结束时间
    }

    /**
     * The PushMsgType is stored as its number through getNum, so a null type throws a
     * NullPointerException. This class does not override verifyParameters, so it relies on the
     * base request's check.
     */
    public GetDevMsgTimeListRequest(int sequence, String device_id, PushMsgType type, long start_time, long end_time) {
        super("GetDevMsgTimeList", sequence);
        this.body.device_id = device_id;
        this.body.msg_type = type.getNum();
        this.body.start_time = start_time;
        this.body.end_time = end_time;
    }
}
