package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;

import java.io.Serializable;

/**
 * The cloud service a device has: its id, kind, when it runs out (ms), whether one was ever used,
 * whether recording is paused (pause status 2) and how many days of recordings it keeps.
 */
public class UserCloudInfo implements Serializable {
    private final String id;
    private final String deviceId;
    private final ServiceType serviceType;
    private final long expireTime;
    private final UseType useType;
    private final int pauseStatus;
    private final int cycleDays;

    public UserCloudInfo(String id, String deviceId, ServiceType serviceType, long expireTime, UseType useType,
                         int pauseStatus, int cycleDays) {
        this.id = id;
        this.deviceId = deviceId;
        this.serviceType = serviceType;
        this.expireTime = expireTime;
        this.useType = useType;
        this.pauseStatus = pauseStatus;
        this.cycleDays = cycleDays;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public UseType getUseType() {
        return useType;
    }

    public int getPauseStatus() {
        return pauseStatus;
    }

    public int getCycleDays() {
        return cycleDays;
    }
}
