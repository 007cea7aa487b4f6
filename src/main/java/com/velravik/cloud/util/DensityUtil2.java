/*
 * Converts dp to pixels by passing the value to the player's DisplayUtil.dpToPx.
 */
package com.velravik.cloud.util;

import android.content.Context;

import com.velravik.player.DisplayUtil;

public class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dpToPx(context, dpValue);
    }
}
