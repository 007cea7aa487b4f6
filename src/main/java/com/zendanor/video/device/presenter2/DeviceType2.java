/*
 * Maps integer device type codes 0 to 4 to enum constants and back through intVal. getDeviceType
 * checks H1, H1Pro, Q1Lite and C314 in turn, and returns Q1 for code 0 or any unknown value, so 7
 * gives Q1.
 */
package com.zendanor.video.device.presenter2;

public enum DeviceType2 {
    Q1(0),
    Q1Lite(1),
    H1(2),
    H1Pro(3),
    C314(4);

    private int device_type;

    DeviceType2(int type){
        device_type = type;
    }
    public int intVal() {
        return  device_type;
    }

    public static DeviceType2 getDeviceType(int deviceType) {
        if (DeviceType2.H1.device_type == deviceType) {
            return DeviceType2.H1;
        } else if (DeviceType2.H1Pro.device_type == deviceType) {
            return DeviceType2.H1Pro;
        } else if (DeviceType2.Q1Lite.device_type == deviceType) {
            return DeviceType2.Q1Lite;
        } else if (DeviceType2.C314.device_type == deviceType) {
            return DeviceType2.C314;
        }
        return DeviceType2.Q1;
    }

}
