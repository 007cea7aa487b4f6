/*
 * Returns a fresh view id: on API 17 and later it uses View.generateViewId, and on older versions
 * it uses its own atomic counter, which stays within 1..0x00FFFFFF.
 */
package com.zendanor.video.device.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateViewId() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int oriValue, newValue;
            do {
                oriValue = idCounter.get();
                newValue = oriValue + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // roll-over to 1
            } while (!idCounter.compareAndSet(oriValue, newValue));
            return oriValue;
        } else {
            return View.generateViewId();
        }
    }
}
