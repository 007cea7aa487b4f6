/*
 * Stand-in for cjt2325's camera library (cjt2325:cameralibrary), which Maven Central does not
 * serve. Only what the plug-in calls.
 */
package com.cjt2325.cameralibrary.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
