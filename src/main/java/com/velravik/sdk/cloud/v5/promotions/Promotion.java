package com.velravik.sdk.cloud.v5.promotions;

/**
 * A row of the "promotion" table: a promotion (activity) shown for a device, and when (yyyyMMddHH).
 */
public class Promotion {
    public String deviceId;
    public int activityId;
    public int yyyyMMddHH;
}
