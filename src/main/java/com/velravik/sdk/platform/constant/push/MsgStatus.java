/*
 * Translates a VoIP call message's status number (0 to 4) to a constant and back; getMsgStatus
 * checks every constant and falls back to CALLING when none matches.
 */
package com.velravik.sdk.platform.constant.push;

/**
 * The state of a VoIP call message.
 */
public enum MsgStatus {
    CALLING(0), ACCEPT(1), REFUSE(2), NO_ANSWER(3), HANG_UP(4);

    private final int status;

    MsgStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** Unknown numbers give CALLING. */
    public static MsgStatus getMsgStatus(int status) {
        for (MsgStatus msgStatus : values()) {
            if (msgStatus.status == status) {
                return msgStatus;
            }
        }
        return CALLING;
    }
}
