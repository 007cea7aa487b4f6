/*
 * Maps the platform's network-setup method numbers to constants. It also turns the comma-separated
 * list the platform sends into a list of those constants.
 */
package com.velravik.sdk.platform.constant.device;

import java.util.ArrayList;
import java.util.List;

/**
 * A way a device can be put on the network.
 */
public enum NetworkConfigureMethod {
    UNKNOWN(0), SMART_CONFIG(1), SOUND_WAVE(2), AP(3), QR_CODE(4), WIRED(5);

    private final int num;

    NetworkConfigureMethod(int num) {
        this.num = num;
    }

    /**
     * Unknown numbers give UNKNOWN, so in a parsed list they stay as UNKNOWN rather than dropping
     * out.
     */
    public static NetworkConfigureMethod getNetworkConfigureMethod(int num) {
        for (NetworkConfigureMethod method : values()) {
            if (method.num == num) {
                return method;
            }
        }
        return UNKNOWN;
    }

    /** The platform's comma-separated list of method numbers, e.g. "1,3". */
    public static List<NetworkConfigureMethod> handleDeviceNetworkConfigure(String supNetset) {
        List<NetworkConfigureMethod> methods = new ArrayList<>();
        if (supNetset != null) {
            for (String part : supNetset.split(",")) {
                // Parts that are not plain digits after trimming are skipped, so "1, x,,9" gives
                // [SMART_CONFIG, UNKNOWN]; null input gives an empty list.
                if (part.trim().matches("\\d+")) {
                    methods.add(getNetworkConfigureMethod(Integer.parseInt(part.trim())));
                }
            }
        }
        return methods;
    }
}
