package com.velravik.sdk.errorcode;

import android.content.Context;
import android.util.SparseIntArray;

import com.garviza.video.plugin.R;
import com.velravik.sdk.code.ResponseCodeUtil;

/**
 * Text shown for an error code of the camera (command results) or of the cloud platform (the
 * "code" of its answers). Unknown codes give null.
 */
public class ErrorCodeUtil {

    private static final SparseIntArray DEVICE_CODES = new SparseIntArray();
    private static final SparseIntArray PLATFORM_CODES = new SparseIntArray();

    static {
        DEVICE_CODES.put(2, R.string.sdk_error_device_auth);
        DEVICE_CODES.put(8009, R.string.sdk_error_device_send);
        DEVICE_CODES.put(8020, R.string.sdk_error_device_timeout);
        PLATFORM_CODES.put(ResponseCodeUtil.TOKEN_EXPIRED, R.string.sdk_error_token_expired);
        PLATFORM_CODES.put(1004, R.string.sdk_error_auth_failed);
        // the codes on which ForceLogoutUtil signs the user out
        for (int code : new int[]{1001, 1005, 1007, 80009}) {
            PLATFORM_CODES.put(code, R.string.sdk_error_signed_out);
        }
    }

    public static String getDeviceErrorCodeDescription(Context context, int errorCode) {
        return describe(context, DEVICE_CODES, errorCode);
    }

    public static String getPlatformErrorCodeDescription(Context context, int errorCode) {
        return describe(context, PLATFORM_CODES, errorCode);
    }

    private static String describe(Context context, SparseIntArray codes, int errorCode) {
        int resId = codes.get(errorCode);
        return resId == 0 ? null : context.getString(resId);
    }
}
