/*
 * Converts dp to pixels for this package's views, through DisplayUtil.
 */
package com.velravik.ui;

import android.content.Context;

import com.velravik.player.DisplayUtil;

public class Utils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
