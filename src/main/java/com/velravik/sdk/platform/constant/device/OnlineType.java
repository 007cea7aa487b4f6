/*
 * Maps the platform's device state numbers 0, 1 and 2 to OFFLINE, ONLINE and SLEEP and back;
 * getOnlineType searches the constants in order.
 */
package com.velravik.sdk.platform.constant.device;

/**
 * A device's state on the platform.
 */
public enum OnlineType {
    OFFLINE(0), ONLINE(1), SLEEP(2);

    private final int num;

    OnlineType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown numbers give OFFLINE. */
    public static OnlineType getOnlineType(int num) {
        for (OnlineType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return OFFLINE;
    }
}
