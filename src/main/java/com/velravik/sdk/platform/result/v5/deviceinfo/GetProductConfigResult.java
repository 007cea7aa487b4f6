package com.velravik.sdk.platform.result.v5.deviceinfo;

/**
 * The product config of a device (held by PlugGetDeviceInfoResult).
 */
public class GetProductConfigResult {

    /** One entry of a product config. */
    public static class ProductConfig {
    }
}
