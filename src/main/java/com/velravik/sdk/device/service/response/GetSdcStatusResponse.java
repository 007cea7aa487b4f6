package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getSdcStatus: SD-card state (1 none, 2 normal, 3 formatting, 4 damaged), size and free space.
 */
public class GetSdcStatusResponse extends BaseCmdResponse {
    int status;
    long sdSize;
    long sdFree;
    int formatProgress;

    public int getStatus() {
        return status;
    }

    public long getSdSize() {
        return sdSize;
    }

    public long getSdFree() {
        return sdFree;
    }

    public int getFormatProgress() {
        return formatProgress;
    }
}
