package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getConnectionInfo: the users connected to the camera and their audio/video state (bit 0x2: watching video).
 */
public class GetConnecitonInfoResponse extends BaseCmdResponse {
    int user_ids_count;
    String[] user_ids;
    int[] user_avstatus;

    public int getUser_ids_count() {
        return user_ids_count;
    }

    public String[] getUser_ids() {
        return user_ids;
    }

    public int[] getUser_avstatus() {
        return user_avstatus;
    }
}
