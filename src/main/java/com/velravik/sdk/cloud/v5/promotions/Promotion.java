package com.velravik.sdk.cloud.v5.promotions;

/**
 * A row of the "promotion" table: a promotion (activity) shown for a device, and when (yyyyMMddHH).
 */
public class Promotion {
    public String deviceId;
    public int activityId;
    public int yyyyMMddHH;

    public Promotion() {
    }

    public Promotion(String deviceId, int activityId, int yyyyMMddHH) {
        this.deviceId = deviceId;
        this.activityId = activityId;
        this.yyyyMMddHH = yyyyMMddHH;
    }
}
