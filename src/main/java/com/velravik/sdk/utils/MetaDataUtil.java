/*
 * Reads the plug-in's keys from the application's manifest meta-data Bundle, which is fetched
 * again through the PackageManager on each call. The string getters return the value's text, or ""
 * when the key or the Bundle is missing. getApiType returns 0 in that case.
 */
package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The plug-in's own settings, declared as &lt;meta-data&gt; of its application in the manifest.
 */
public class MetaDataUtil {

    private static final String CORE_CODE = "VELRAVIK_CORE_CODE";
    private static final String CLIENT_ID = "VELRAVIK_CLIENT_ID";
    private static final String API_TYPE = "VELRAVIK_API_TYPE";
    private static final String HUAWEI_AUTH_APPID = "HUAWEI_AUTH_APPID";

    public static String getCoreCode(Context context) {
        return getString(context, CORE_CODE);
    }

    public static String getClientId(Context context) {
        return getString(context, CLIENT_ID);
    }

    public static int getApiType(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also yields 0 when the key is absent or holds a non-integer value.
        return metaData == null ? 0 : metaData.getInt(API_TYPE);
    }

    public static String getHuaweiAuthAppid(Context context) {
        return getString(context, HUAWEI_AUTH_APPID);
    }

    /** aapt stores a value made of digits as a number, so any value is read as its text. */
    private static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        // String.valueOf turns a number-typed value such as 12345 into "12345".
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A null Bundle reads as no settings: "" for the strings and 0 for the API type.
            return null;
        }
    }
}
