package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the flight command GetWayPoint.
 */
public class GetWayPointResponse extends BaseCmdResponse {
}
