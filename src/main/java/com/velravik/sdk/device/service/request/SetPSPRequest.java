/*
 * Carries a channel number and one Psp_PspInfo for the SetPSP command.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the psp command SetPSP.
 */
public class SetPSPRequest extends BaseCmdRequest {
    int ch_no;
    Psp_PspInfo psp;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setPsp(Psp_PspInfo psp) {
        this.psp = psp;
    }

    /**
     * True only when no Psp_PspInfo is held; ch_no is never checked.
     */
    @Override
    public boolean checkNull() {
        return psp == null;
    }
}
