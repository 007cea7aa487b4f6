/*
 * Carries the startVideo arguments: channel number, client type, video quality and vstrm, each
 * stored by its setter without checks.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.startVideo.
 */
public class StartVideoRequest extends BaseCmdRequest {
    int ch_no;
    /**
     * Stays null unless setClient_type runs; the int fields default to 0.
     */
    ClientType client_type;
    int video_quality;
    int vstrm;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setClient_type(ClientType client_type) {
        this.client_type = client_type;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public void setVstrm(int vstrm) {
        this.vstrm = vstrm;
    }
}
