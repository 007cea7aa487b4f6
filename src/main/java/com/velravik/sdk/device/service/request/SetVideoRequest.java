/*
 * Carries a channel number and a video quality value for setVideo; both are ints stored as given,
 * with no range check.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setVideo.
 */
public class SetVideoRequest extends BaseCmdRequest {
    int ch_no;
    int video_quality;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }
}
