package com.velravik.sdk.platform.entity.cloud;

/**
 * A token that lets the user read cloud files, and when it runs out (s).
 */
public class UserCloudToken {
    private String token;
    private long cloud_expire_time;

    public String getToken() {
        return token;
    }

    public long getCloudExpireTime() {
        return cloud_expire_time;
    }
}
