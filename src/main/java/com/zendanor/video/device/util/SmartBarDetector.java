/*
 * Reports whether android.os.Build declares a public hasSmartBar method, found by reflection; it
 * checks only that the method exists, never invokes it, and returns false when the lookup throws.
 */
package com.zendanor.video.device.util;

import android.os.Build;

import java.lang.reflect.Method;

public class SmartBarDetector {

    public static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                return true;
            }
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }

}
