/*
 * Carries a channel number and a preset point id, each 0 until its own setter runs; neither value
 * is checked here.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the psp command GetPspImage.
 */
public class GetPspImageRequest extends BaseCmdRequest {
    int ch_no;
    int psp_id;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }
}
