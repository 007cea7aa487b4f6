package com.velravik.sdk.platform.constant.cloud;

/**
 * The kind of cloud service, by the devices it covers.
 */
public enum ServiceType {
    ALL(0), IPCAM(1), DOORBELL(2), DVR_NVR(3), GARAGE_DOOR(4), PERSONAL_CLOUD_STORAGE(5);

    private final int num;

    ServiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown numbers give ALL. */
    public static ServiceType getServiceType(int num) {
        for (ServiceType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return ALL;
    }
}
