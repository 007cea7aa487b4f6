package com.velravik.sdk.device.constant;

/**
 * Kind of live connection.
 */
public enum LiveType {
    NORMAL
}
