package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the liyun command GetSecKey.
 */
public class GetSecKeyResponse extends BaseCmdResponse {
}
