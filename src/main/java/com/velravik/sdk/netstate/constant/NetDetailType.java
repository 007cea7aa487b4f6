package com.velravik.sdk.netstate.constant;

/**
 * The network the phone is on, with the generation of a mobile one (newer ones count as 4G).
 */
public enum NetDetailType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G
}
