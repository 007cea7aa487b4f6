/*
 * Reply holder for system messages: each Body keeps msg_body as a raw Gson JsonElement, and
 * ShareMsgBody, PayMsgBody and CloudExpireMsgBody are shapes it can be parsed into once msg_type
 * is known.
 */
package com.velravik.sdk.platform.response.v5.message;

import com.google.gson.JsonElement;
import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * The user's system messages; msg_body holds the type's own body as JSON.
 */
public class GetSysMsgListResponseV5 extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public long msg_id;
        public int msg_type;
        public long create_time;
        public int is_read;
        public int status;
        /**
         * Left unparsed because its shape depends on msg_type; nothing here picks the class, so a
         * caller has to choose it before handing the element to Gson.
         */
        public JsonElement msg_body;
    }

    public static class ShareMsgBody {
        public String device_id;
        public String device_name;
        public String sender_id;
        public String sender_name;
        public String receiver_name;
        public int action;
    }

    public static class PayMsgBody {
        public String plan_name;
        public String device_name;
        public int trial_duration;
        public int trial_duration_unit;
        public String pay_day;
        public String card_number;
        public String money;
        public String pay_method;
    }

    public static class CloudExpireMsgBody {
        public String plan_name;
        public String device_name;
        public int trial_duration;
    }
}
