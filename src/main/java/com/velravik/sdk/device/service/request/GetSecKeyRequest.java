package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the liyun command GetSecKey.
 */
public class GetSecKeyRequest extends BaseCmdRequest {
}
