package com.velravik.sdk.platform.entity.v5;

/**
 * A battery device's last report: charge left and capacity (mAh), draw asleep and awake (mA) and
 * when it reported (ms).
 */
public class BatteryInfo {
    private String device_id;
    private int battery_free;
    private int battery_size;
    private int standby_power;
    private int work_power;
    private long update_time;

    public String getDeviceId() {
        return device_id;
    }

    public int getBatteryFree() {
        return battery_free;
    }

    public int getBatterySize() {
        return battery_size;
    }

    public int getStandbyPower() {
        return standby_power;
    }

    public int getWorkPower() {
        return work_power;
    }

    public long getUpdateTime() {
        return update_time;
    }
}
