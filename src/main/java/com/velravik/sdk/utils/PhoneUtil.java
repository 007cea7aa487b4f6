package com.velravik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * What the platform is told about this phone when the user signs in.
 */
public class PhoneUtil {

    private static final String PREFS = "velravik_sdk";
    private static final String KEY_APP_DID = "app_did";

    /**
     * The id of this install of the plug-in on this phone: made once, then kept in the
     * preferences.
     */
    public static synchronized String getAppDid() {
        SharedPreferences prefs = ContextUtil.get().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_APP_DID, null);
        if (did == null) {
            did = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APP_DID, did).apply();
        }
        return did;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTerminalDeviceType() {
        return "android";
    }
}
