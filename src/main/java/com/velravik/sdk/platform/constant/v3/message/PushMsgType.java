/*
 * Translates a device message's type number to a constant and back, through getNum and getMsgType,
 * which searches the constants in declaration order.
 */
package com.velravik.sdk.platform.constant.v3.message;

/**
 * The kind of an alarm or event message a device sends.
 */
public enum PushMsgType {
    /**
     * Numbers run from 0 to 25 with no gaps, then jump to 99 for OTHER, which getMsgType also
     * returns for any number between or outside these.
     */
    ALL(0), MOTION(1), SOUND(2), HUMAN_DETECTG(3), FACE_DETECT(4), VLOST(5), VMASK(6), INFRARED(7),
    DOOR_BELL_PUSH(8), CALL(9), VISITOR(10), LOW_BATTERY(11), DISKFULL(12), DISKERR(13),
    DISK_NO_FORMAT(14), DOOR_MAGNETIC_OPEN(15), DOOR_MAGNETIC_CLOSE(16), SMOKE_DETECTOR(17),
    GLASS_BROKEN(18), HUMAM_INDUCTION(19), SENSOR_BELL_PUSH(20), GARAGE_DOOR_OPEN(21),
    GARAGE_DOOR_CLOSE(22), LOCK_STATE_CHANGE(23), LOCK_ADD_USER(24), VOICEDET_BABYCRY(25), OTHER(99);

    private final int num;

    PushMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown numbers give OTHER. */
    public static PushMsgType getMsgType(int num) {
        for (PushMsgType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return OTHER;
    }
}
