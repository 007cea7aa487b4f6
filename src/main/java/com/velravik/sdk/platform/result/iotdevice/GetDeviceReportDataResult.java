/*
 * Keeps the typed value lists from the first data group of the first body entry of a device
 * report-data response and hands them out through getters, decoding the byte values from Base64 on
 * request. If the body list is empty or the first entry has no data groups, every list stays null.
 */
package com.velravik.sdk.platform.result.iotdevice;

import android.util.Base64;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceReportDataResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceReportDataResult extends PlatformApiResult<GetDeviceReportDataResponse> {

    private List<Double> doubleDataList;
    private List<String> stringDataList;
    private List<Long> longDataList;
    private List<String> byteStringDataList;

    public GetDeviceReportDataResult(GetDeviceReportDataResponse response) {
        super(response);
    }

    @Override
    public void createBy(GetDeviceReportDataResponse platformResponse) {
        if (platformResponse != null && platformResponse.body.size() > 0
                && platformResponse.body.get(0).device_data != null
                && !platformResponse.body.get(0).device_data.isEmpty()) {
            // 取第一个返回项的第一组数据
            GetDeviceReportDataResponse.Body.Data data = platformResponse.body.get(0).device_data.get(0);
            // data_int32 values are kept in the Long list, and these fields refer to the
            // response's own lists.
            longDataList = data.data_int32;
            doubleDataList = data.data_double;
            stringDataList = data.data_string;
            byteStringDataList = data.data_byte;
        }
    }

    public List<Double> getDoubleDatas() {
        return doubleDataList;
    }

    public List<String> getStringDatas() {
        return stringDataList;
    }

    public List<Long> getLongDatas() {
        return longDataList;
    }

    /**
     * Decodes every stored Base64 string on each call and returns a new list in the same order;
     * returns null when there is no byte data.
     */
    public List<byte[]> getByteDatas() {
        List<byte[]> byteDatas = null;
        if (byteStringDataList != null) {
            byteDatas = new ArrayList<>();
            for (String byteArgAsString : byteStringDataList) {
                byte[] data = Base64.decode(byteArgAsString, Base64.DEFAULT);
                byteDatas.add(data);
            }
        }
        return byteDatas;
    }
}
