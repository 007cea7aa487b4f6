package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the psp command SetPSPDef.
 */
public class SetPSPDefRequest extends BaseCmdRequest {
}
