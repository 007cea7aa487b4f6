/*
 * Builds a request that queries records for the given face user ids on one device, between a start
 * time and an end time.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Description:查询指定时间段内指定用户信息
 */
public class QueryDevMsgIdsInfosRequest extends V5BaseRequest {

    public Body body = new Body();

    public class Body{
        String device_id;
        String[] face_user_ids;
        long start_time;
        long end_time;
    }

    /**
     * Unlike most requests here, this takes no sequence and calls the base constructor with the
     * name alone. The id array is kept by reference.
     */
    public QueryDevMsgIdsInfosRequest(String device_id, String[] face_user_ids, long start_time, long end_time) {
        super("HQfrsQueryDevMsgIdxInfos");
        this.body.device_id = device_id;
        this.body.face_user_ids = face_user_ids;
        this.body.start_time = start_time;
        this.body.end_time = end_time;
    }

}
