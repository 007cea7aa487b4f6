/*
 * Infrared night-light modes paired with the integer codes exchanged with the device;
 * getIRNightMode turns a code back into a mode.
 */
package com.zendanor.video.settings.configure.irmode;

public enum IrNightMode {
    //强制关闭红光灯
    OFF(1),
    //强制开启红光灯
    ON(2),
    //自动开关模式
    AUTO(3),
    EMPTY(4);

    private final int num;

    IrNightMode(int num) {
        this.num = num;
    }

    public int intVal() {
        return num;
    }

    /**
     * Returns ON, OFF or AUTO for 2, 1 or 3; EMPTY's code 4 and every other value give null.
     */
    public static IrNightMode getIRNightMode(int num) {
        if (num == ON.num) {
            return ON;
        } else if (num == OFF.num) {
            return OFF;
        } else if (num == AUTO.num) {
            return AUTO;
        }
        return null;
    }
}
