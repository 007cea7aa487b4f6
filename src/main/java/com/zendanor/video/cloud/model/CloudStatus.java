package com.zendanor.video.cloud.model;

/**
 * What a device's cloud recording service looks like to the user. CloudInfoComparator sorts by the
 * order declared here.
 */
public enum CloudStatus {
    OPENED_NORMAL, NEAR_EXPIRE, HAS_EXPIRED, NOT_OPEN, NOT_SUPPORT
}
