/*
 * Eight direction moves, followed by the STOP, LOCk and UNLOCK commands.
 */
package com.velravik.sdk.device.constant;

/**
 * Pan/tilt command.
 */
public enum PTZ {
    MOVE_UP, MOVE_DOWN, MOVE_LEFT, MOVE_RIGHT, MOVE_UPLEFT, MOVE_UPRIGHT, MOVE_DOWNLEFT, MOVE_DOWNRIGHT,
    STOP, LOCk, UNLOCK
}
