package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the flight command SetWayPoint.
 */
public class SetWayPointRequest extends BaseCmdRequest {
}
