/*
 * Exposes the x and y angles of a getDevDirection answer through getters; unfilled angles read as
 * 0.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getDevDirection: where the camera points.
 */
public class GetDevDirectionResponse extends BaseCmdResponse {
    int angle_x;
    int angle_y;

    public int getAngle_x() {
        return angle_x;
    }

    public int getAngle_y() {
        return angle_y;
    }
}
