/*
 * Exposes the Psp_PspInfo array of a GetPSP answer; the getter returns that array itself, or null.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the psp command GetPSP.
 */
public class GetPSPResponse extends BaseCmdResponse {
    Psp_PspInfo[] psp;

    public Psp_PspInfo[] getPsp() {
        return psp;
    }
}
