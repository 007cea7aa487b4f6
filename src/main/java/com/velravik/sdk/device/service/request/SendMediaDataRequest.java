/*
 * Wraps the single AvData to be sent, which stays null until setData is called.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.sendMediaData.
 */
public class SendMediaDataRequest extends BaseCmdRequest {
    AvData data;

    public void setData(AvData data) {
        this.data = data;
    }

    /**
     * Reports true while no AvData is held, which includes calling setData(null).
     */
    @Override
    public boolean checkNull() {
        return data == null;
    }
}
