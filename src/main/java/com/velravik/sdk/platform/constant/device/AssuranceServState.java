package com.velravik.sdk.platform.constant.device;

/**
 * Whether the platform was asked about a device's service and whether it has one.
 */
public enum AssuranceServState {
    UNKNOWN, GET_SUCCESS, HAS_SERVICE
}
