package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the flight command GetWayPoint.
 */
public class GetWayPointRequest extends BaseCmdRequest {
}
