/*
 * Converts a length in density-independent pixels to screen pixels for the given context by
 * handing the call to DisplayUtil.dpToPx.
 */
package com.zendanor.video.util;

import android.content.Context;

import com.velravik.player.DisplayUtil;

public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    private DensityUtil2() { }
}
