/*
 * Holds the SDK version string and a build state fixed to DEBUG.
 */
package com.velravik.sdk;

/**
 * Velravik SDK 当前版本：V1.0
 */
public class VelravikSDKConfig {
    public final static String VERSION = "V1.0";
    public static final SdkState SDK_STATE = SdkState.DEBUG;

    public enum SdkState {
        DEBUG,
        RELEASE
    }
}
