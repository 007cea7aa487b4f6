/*
 * Wraps comparison with null in two static boolean tests.
 */
package com.velravik.sdk.device.util;

public class NullChecks {

    public static boolean isNull(Object object) {
        return object == null;
    }
    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
