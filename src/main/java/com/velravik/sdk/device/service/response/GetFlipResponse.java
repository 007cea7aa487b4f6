/*
 * Exposes the FlipType of a getFlip answer; the getter returns null when no flip type was filled.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getFlip: picture orientation.
 */
public class GetFlipResponse extends BaseCmdResponse {
    FlipType flip_type;

    public FlipType getFlip_type() {
        return flip_type;
    }
}
