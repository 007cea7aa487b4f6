/*
 * Plain reply holder: body holds one Body per device, each pairing an unread count with the newest
 * message as a MsgInfo whose fields keep the platform's raw numbers, such as msg_type and
 * alarm_level as ints.
 */
package com.velravik.sdk.platform.response.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * Per device the latest message and the number of unread ones.
 */
public class GetDevMsgAbstractResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public String device_id;
        public int unread_count;
        public MsgInfo last_msg;
    }

    /**
     * A device message as the platform sends it; times in ms.
     */
    public static class MsgInfo {
        public long msg_id;
        public String push_id;
        public String device_id;
        public String alarm_raw_deviceid;
        public String reporter_name;
        public String reporter_like_name;
        public String reporter_remark;
        public int state;
        public int msg_type;
        public String msg_title;
        public String msg_body;
        /**
         * att_flag and record_flag are ints, unlike PushMsg's booleans hasAttachment and
         * hasRecord, so copying into a PushMsg needs a conversion.
         */
        public int att_flag;
        public int att_type;
        public String att_path;
        public int record_flag;
        public long start_time;
        public long time_len;
        public int save_site;
        public String save_path;
        public long create_time;
        public long alarm_time;
        public int alarm_level;
    }
}
