/*
 * Turns a result code into a report type and broadcasts the category, type, tag and elapsed time
 * as Intent extras under ACTION_TIME_ANALYTICS. The broadcast is sent from the context held by the
 * Velravik singleton.
 */
package com.velravik.report;

import android.content.Intent;
import android.util.Log;

import com.velravik.sdk.Velravik;

/**
 * 通过发送广播上报接口耗时
 */
public class ApiTimeReporter {
    private static final String KEY_TYPE = "type";
    private static final String KEY_TAG = "tag";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_TIME = "time";

    public static final String TYPE_PLATFORM_NORMAL = "platform_normal"; //平台正常
    public static final String TYPE_PLATFORM_ERROR = "platform_error"; //平台异常
    public static final String TYPE_HTTP_ERROR = "http_error"; //http异常

    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_FAILURE = "failure";

    public static final String ACTION_TIME_ANALYTICS = "com.velravik.video.sdk.intent.Interface_Time_Analytics";

    /**
     * These codes are checked before 0 and 500; any code not listed here falls through to
     * TYPE_PLATFORM_ERROR.
     */
    private static final int CODE_SUCCESS = -1002;
    private static final int CODE_FAILURE = -1001;
    private static final int CODE_HTTP_ERROR = 500;


    public static void reportInterfaceTime(String category, int code, String tag, long time){
        Intent intent = new Intent(ACTION_TIME_ANALYTICS);
        intent.putExtra(KEY_CATEGORY, category);

        // Traced mapping: -1002 gives "success", -1001 gives "failure", 0 gives "platform_normal",
        // 500 gives "http_error", and anything else, such as -1 or 1, gives "platform_error".
        if (code == CODE_SUCCESS) {
            intent.putExtra(KEY_TYPE, TYPE_SUCCESS);
        } else if (code == CODE_FAILURE) {
            intent.putExtra(KEY_TYPE, TYPE_FAILURE);
        } else if (code == 0) {
            intent.putExtra(KEY_TYPE, TYPE_PLATFORM_NORMAL);
        } else if (code == CODE_HTTP_ERROR){
            intent.putExtra(KEY_TYPE, TYPE_HTTP_ERROR);
        } else {
            intent.putExtra(KEY_TYPE, TYPE_PLATFORM_ERROR);
        }
        intent.putExtra(KEY_TAG, tag);
        // Stored as a long extra, so receivers must read it with getLongExtra.
        intent.putExtra(KEY_TIME, time);
        // Velravik.get() must already be built with a context, or no broadcast can be sent.
        Velravik.get().getBuilder().getContext().sendBroadcast(intent);
        Log.d("platformUrl", "reportInterfaceTime");
    }
}
