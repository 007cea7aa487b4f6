package com.garviza.video.plugin.c314.setting.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the phone's settings pages where the user grants what the plug-in needs.
 */
public class MobileInfoUtils {

    /**
     * The app's own settings page, where its permissions are granted.
     */
    public static void jumpSettingPermission(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
    }

    /**
     * The page that lets apps keep running and wake in the background (battery optimisation);
     * the app's own settings page where the phone has none.
     */
    public static void jumpStartAutoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            jumpSettingPermission(context);
        } else {
            open(context, intent);
        }
    }

    private static void open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
