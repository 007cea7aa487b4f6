/*
 * Data holder for one device's battery reading as sent to the view: id, percent, a status code and
 * work and standby power.
 */
package com.zendanor.video.device.power.model;

public class BatteryStatus {

    /**
     * batteryPercent stays -1 until setBatteryPercent runs, so -1 means no percent was set.
     */
    String deviceId;
    /**
     * 设备的电量百分比
     */
    int batteryPercent = -1;
    /**
     * 状态
     */
    int status;
    /**
     * 设备的工作功耗
     */
    int workPower;
    /**
     *  设备的待机功耗
     */
    int standbyPower;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWorkPower() {
        return workPower;
    }

    public void setWorkPower(int workPower) {
        this.workPower = workPower;
    }

    public int getStandbyPower() {
        return standbyPower;
    }

    public void setStandbyPower(int standbyPower) {
        this.standbyPower = standbyPower;
    }

}
