package com.velravik.sdk.device.constant;

/**
 * Sensitivity of a camera detection, as the camera numbers it (0 off .. 3 high).
 */
public enum AlarmLevel {
    Close(0), Low(1), Medium(2), High(3);

    private final int intVal;

    AlarmLevel(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }

    /**
     * Unknown values give Close.
     */
    public static AlarmLevel getAlarmLevel(int val) {
        for (AlarmLevel level : values()) {
            if (level.intVal == val) {
                return level;
            }
        }
        return Close;
    }
}
