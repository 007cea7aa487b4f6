package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * What an IoT device answered to a command: its result code and arguments by value type.
 */
public class IotRunCmdResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public int cmd_result;
        public List<Long> arg_int32;
        public List<Double> arg_double;
        public List<String> arg_string;
        /** Base64. */
        public List<String> arg_byte;
    }
}
