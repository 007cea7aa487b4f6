package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the liyun command SetSecKey.
 */
public class SetSecKeyRequest extends BaseCmdRequest {
}
