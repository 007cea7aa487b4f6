package com.velravik.sdk.cloud.v5;

import com.google.gson.annotations.SerializedName;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.Collections;
import java.util.List;

/**
 * Promotions (activities) of cloud services the platform offers for a device.
 */
public class GetActivityServiceListResult extends BodyResult<List<GetActivityServiceListResult.ActivityService>, GetActivityServiceListResult.Response> {

    public GetActivityServiceListResult(Response response) {
        super(response);
    }

    /** In the platform's order; empty when it sent none. */
    public List<ActivityService> getActivityServices() {
        return body() == null ? Collections.<ActivityService>emptyList() : body();
    }

    public static class Response extends Answer<List<ActivityService>> {
    }

    /** A promotion: its id and its banner picture. */
    public static class ActivityService {
        @SerializedName("activity_id")
        public int activityId;
        @SerializedName("image_url")
        public String imageUrl;
    }
}
