package com.velravik.sdk.cloud.v5;

/**
 * Promotions (activities) of cloud services the platform offers.
 */
public class GetActivityServiceListResult {

    /** A promotion: its id and its banner picture. */
    public static class ActivityService {
        public int activityId;
        public String imageUrl;
    }
}
