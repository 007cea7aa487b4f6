package com.velravik.sdk.netstate.constant;

/**
 * The kind of network the phone is on: Wi-Fi (or another unmetered link), mobile data, or none.
 */
public enum NetType {
    NONE, WIFI, MOBILE
}
