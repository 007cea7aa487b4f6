package com.velravik.sdk.platform.response.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;

import java.util.List;

/**
 * Data IoT devices reported, per device a list of data groups split by value type.
 */
public class GetDeviceReportDataResponse extends BaseResponse {
    public List<Body> body;

    public static class Body {
        public List<Data> device_data;

        public static class Data {
            public List<Long> data_int32;
            public List<Double> data_double;
            public List<String> data_string;
            /** Base64. */
            public List<String> data_byte;
        }
    }
}
