/*
 * Exposes the MotionTrackStatus of a getMotionTrackStatus answer.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getMotionTrackStatus: motion tracking.
 */
public class GetMotionTrackStatusResponse extends BaseCmdResponse {
    MotionTrackStatus status;

    /**
     * Named getMotionTrackStatus although it reads the field status; null when none was filled.
     */
    public MotionTrackStatus getMotionTrackStatus() {
        return status;
    }
}
