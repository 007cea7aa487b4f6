/*
 * isSupported answers false for every device id, null included, without any lookup.
 */
package com.velravik.sdk.cloud.util;

public class CloudChecker {
    public static boolean isSupported(String deviceId) {
        return false;
    }
}
