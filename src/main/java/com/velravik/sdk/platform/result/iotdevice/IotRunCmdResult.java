/*
 * Holds the reply to an IoT command: the typed argument lists and the result code of the first
 * body entry, with byte arguments decoded from Base64 when asked for.
 */
package com.velravik.sdk.platform.result.iotdevice;

import android.util.Base64;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.response.iotdevice.IotRunCmdResponse;

import java.util.ArrayList;
import java.util.List;

public class IotRunCmdResult extends PlatformApiResult<IotRunCmdResponse> {

    private List<Long> mLongArgs;
    private List<Double> mDoubleArgs;
    private List<String> mStringArgs;
    private List<String> mByteStringArgs;
    private int mCmdResult;


    public IotRunCmdResult(IotRunCmdResponse response) {
        super(response);
    }

    @Override
    public void createBy(IotRunCmdResponse iotRunCmdResponse) {
        // Only the first body entry is read; if the body list is empty, the lists stay null and
        // the result code stays 0.
        if (iotRunCmdResponse != null && iotRunCmdResponse.body.size() > 0) {
            IotRunCmdResponse.Body body = iotRunCmdResponse.body.get(0);
            mLongArgs = body.arg_int32;
            mDoubleArgs = body.arg_double;
            mStringArgs = body.arg_string;
            mByteStringArgs = body.arg_byte;
            mCmdResult = body.cmd_result;
        }
    }

    public List<Long> getLongArgs() {
        return mLongArgs;
    }

    public List<Double> getDoubleArgs() {
        return mDoubleArgs;
    }

    public List<String> getStringArgs() {
        return mStringArgs;
    }

    /**
     * Unlike the other getters this never returns null: missing or empty byte data gives an empty
     * list, and null strings are skipped, so the output may be shorter than the stored list.
     */
    public List<byte[]> getByteArgs() {
        List<byte[]> byteArgs = new ArrayList<>();
        if (mByteStringArgs != null && !mByteStringArgs.isEmpty()) {
            for (String str : mByteStringArgs) {
                if (str != null) {
                    byte[] data = Base64.decode(str, Base64.DEFAULT);
                    byteArgs.add(data);
                }
            }
        }
        return byteArgs;
    }

    public int getCmdResult() {
        return mCmdResult;
    }
}
